/*
 * Holds one quiz question and converts it to and from JSON. toJson writes the enums as apiValue or
 * as a lowercase name. fromJson reads records with fallbacks, so partial entries still load. id,
 * prompt, choices and correctAnswerIndex are required and throw JSONException when missing. The
 * other fields get defaults.
 */
package com.jaldarel.zatsugakuou

import org.json.JSONArray
import org.json.JSONObject

data class Question(
    val id: String,
    val localeCode: String?,
    val category: String,
    val interest: Interest,
    val topicScope: TopicScope,
    val difficulty: Difficulty,
    val prompt: String,
    val choices: List<String>,
    val correctAnswerIndex: Int,
    val explanation: String
) {
    /**
     * There is no range check; an index outside choices simply returns false.
     */
    fun isCorrect(index: Int) = index == correctAnswerIndex

    fun toJson(): JSONObject = JSONObject().apply {
        put("id", id)
        put("localeCode", localeCode)
        put("category", category)
        put("interestType", interest.apiValue)
        // For example, LOCAL is written as "local", which is the only value fromJson maps back to
        // LOCAL.
        put("topicScope", topicScope.name.lowercase())
        put("difficulty", difficulty.apiValue)
        put("prompt", prompt)
        put("choices", JSONArray(choices))
        put("correctAnswerIndex", correctAnswerIndex)
        put("explanation", explanation)
    }

    companion object {
        fun fromJson(json: JSONObject): Question {
            val choices = json.getJSONArray("choices").let { array -> (0 until array.length()).map { array.getString(it) } }
            // When the stored interestType matches no entry's apiValue, or is absent, the interest
            // is guessed from the category text instead.
            val interest = Interest.entries.firstOrNull { it.apiValue == json.optString("interestType", "") }
                ?: inferInterest(json.optString("category"))
            // A missing difficulty reads as "初級". Any value that matches no apiValue becomes
            // BEGINNER.
            val difficulty = Difficulty.entries.firstOrNull { it.apiValue == json.optString("difficulty", "初級") } ?: Difficulty.BEGINNER
            return Question(
                id = json.getString("id"),
                localeCode = json.optString("localeCode").takeIf { it.isNotBlank() && it != "null" },
                category = json.optString("category", "雑学"),
                interest = interest,
                topicScope = if (json.optString("topicScope") == "local") TopicScope.LOCAL else TopicScope.GLOBAL,
                difficulty = difficulty,
                prompt = json.getString("prompt"),
                choices = choices,
                correctAnswerIndex = json.getInt("correctAnswerIndex"),
                explanation = json.optString("explanation")
            )
        }

        /**
         * Branches are checked in order and the first match wins. A category containing both 食 and
         * 動物 maps to FOOD, and anything unmatched maps to SCIENCE.
         */
        private fun inferInterest(category: String) = when {
            category.contains("食") || category.contains("キッチン") -> Interest.FOOD
            category.contains("生き物") || category.contains("動物") -> Interest.NATURE
            category.contains("スマホ") || category.contains("デジタル") -> Interest.TECHNOLOGY
            category.contains("街") || category.contains("移動") -> Interest.TRAVEL
            category.contains("ことば") || category.contains("語彙") || category.contains("漢字") || category.contains("文法") -> Interest.LANGUAGE
            else -> Interest.SCIENCE
        }
    }
}
