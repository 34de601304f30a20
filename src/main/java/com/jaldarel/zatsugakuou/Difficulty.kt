package com.jaldarel.zatsugakuou

enum class Difficulty(val apiValue: String) {
    RANDOM(""),
    BEGINNER(""),
    INTERMEDIATE(""),
    ADVANCED(""),
}
