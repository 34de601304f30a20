/*
 * Defines the ja-JP locale tag that FallbackQuestions gives each question it builds.
 */
package com.jaldarel.zatsugakuou

const val JAPANESE_LOCALE = "ja-JP"
