/*
 * Keeps quiz progress (answer and correct counts, ids of answered questions, and the questions
 * answered wrongly) in Compose state that the UI can observe, and mirrors it to a private
 * SharedPreferences file. The constructor loads the stored values once. Each public mutator
 * (record, startNewRound, reset) changes the state first and then calls save, which rewrites all
 * four keys together with apply. Wrong questions are stored as a single JSON array string.
 */
package com.jaldarel.zatsugakuou

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import org.json.JSONArray

class ProgressStore(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("progress", Context.MODE_PRIVATE)
    var answeredCount by mutableIntStateOf(0); private set
    var correctCount by mutableIntStateOf(0); private set
    var answeredIds by mutableStateOf(setOf<String>()); private set
    val wrongQuestions = mutableStateListOf<Question>()
    init { load() }

    /**
     * Every key gets a fixed locale segment, so key("correctCount") gives
     * "progress.ja-JP.correctCount".
     */
    private fun key(name: String) = "progress.ja-JP.$name"

    private fun load() {
        answeredCount = prefs.getInt(key("answeredCount"), 0)
        correctCount = prefs.getInt(key("correctCount"), 0)
        // toSet copies the stored set, so the state never holds the instance that
        // SharedPreferences returns.
        answeredIds = prefs.getStringSet(key("answeredIds"), emptySet())?.toSet().orEmpty()
        wrongQuestions.clear()
        // Bad stored JSON does not throw here; wrongQuestions keeps whatever entries were parsed
        // before the failure.
        runCatching {
            val array = JSONArray(prefs.getString(key("wrongQuestions"), "[]"))
            for (i in 0 until array.length()) wrongQuestions += Question.fromJson(array.getJSONObject(i))
        }
    }

    fun record(question: Question, correct: Boolean) {
        answeredCount += 1
        answeredIds += question.id
        // Removing by id first keeps at most one entry per question, and a later correct answer
        // drops it from the list.
        wrongQuestions.removeAll { it.id == question.id }
        if (correct) correctCount += 1 else wrongQuestions += question
        save()
    }

    fun unanswered(questions: List<Question>) = questions.filterNot { it.id in answeredIds }

    fun startNewRound(questions: List<Question>) {
        // Only the answered ids of the given questions are cleared; the counts and wrongQuestions
        // stay as they are.
        answeredIds = answeredIds - questions.map { it.id }.toSet()
        save()
    }

    fun reset() {
        answeredCount = 0; correctCount = 0; answeredIds = emptySet(); wrongQuestions.clear(); save()
    }

    private fun save() {
        val array = JSONArray(); wrongQuestions.forEach { array.put(it.toJson()) }
        prefs.edit()
            .putInt(key("answeredCount"), answeredCount)
            .putInt(key("correctCount"), correctCount)
            .putStringSet(key("answeredIds"), answeredIds)
            .putString(key("wrongQuestions"), array.toString())
            .apply()
    }
}
