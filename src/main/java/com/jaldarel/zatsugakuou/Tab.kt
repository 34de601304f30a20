/*
 * Three values for the app's tabs: HOME, REVIEW and SETTINGS.
 */
package com.jaldarel.zatsugakuou

enum class Tab { HOME, REVIEW, SETTINGS }
