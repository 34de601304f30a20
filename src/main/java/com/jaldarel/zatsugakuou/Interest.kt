/*
 * Lists quiz interests, each with a fixed lowercase key; some keys, such as history_culture, join
 * two topics.
 */
package com.jaldarel.zatsugakuou

enum class Interest(val apiValue: String) {
    FOOD("food"),
    SCIENCE("science"),
    NATURE("nature"),
    HISTORY("history_culture"),
    TRAVEL("travel_geography"),
    TECHNOLOGY("technology"),
    ENTERTAINMENT("entertainment"),
    LANGUAGE("language_society")
}
