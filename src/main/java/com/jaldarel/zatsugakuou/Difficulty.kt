/*
 * Quiz difficulty levels; RANDOM makes quizPool skip the difficulty filter.
 */
package com.jaldarel.zatsugakuou

enum class Difficulty(val apiValue: String) {
    RANDOM(""),
    BEGINNER("初級"),
    INTERMEDIATE("中級"),
    ADVANCED("上級"),
}
