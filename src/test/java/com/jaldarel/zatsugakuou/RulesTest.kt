/*
 * Tests the rules below the UI: level thresholds, question JSON, how AppState builds the quiz
 * pool, ProgressStore's wrong list, and how QuizRepository and the update check react to bad or
 * failing responses. Each test serves its own questions through serveOnly, which records every
 * server so that @After stops them all and clears the base URL property.
 */
package com.jaldarel.zatsugakuou

import android.content.Context
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import quizserver.QuizServer

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val servers = mutableListOf<QuizServer>()

    @After
    fun stop() {
        servers.forEach { it.stop() }
        System.clearProperty(BASE_URL)
    }

    /**
     * Encodes the questions with toJson and serves them; each call moves BASE_URL to the newest
     * server.
     */
    private fun serveOnly(questions: List<Question>, update: String? = null) =
        serve(update, JSONArray(questions.map { it.toJson() }).toString()).also { servers += it }

    /**
     * A two-choice FOOD question whose right answer is index 0; only id, scope and difficulty
     * vary.
     */
    private fun question(id: String, scope: TopicScope = TopicScope.GLOBAL, difficulty: Difficulty = Difficulty.BEGINNER) =
        Question(id, JAPANESE_LOCALE, "雑学", Interest.FOOD, scope, difficulty, "問題$id", listOf("はい", "いいえ"), 0, "解説")

    @Test
    fun levelsChangeAtTheirThresholds() {
        // Each threshold paired with the value just below it, plus -1, which still maps to BRONZE.
        val levels = listOf(-1, 99, 100, 299, 300, 599, 600, 999, 1000).map(Level::from)
        assertEquals(listOf(Level.BRONZE, Level.BRONZE, Level.SILVER, Level.SILVER, Level.GOLD, Level.GOLD, Level.PLATINUM, Level.PLATINUM, Level.DIAMOND), levels)
        // Counts past a level's threshold give 0, not a negative number, and DIAMOND has no next
        // level, so null.
        assertEquals(listOf(1, 0, 0, null), listOf(Level.BRONZE.remaining(99), Level.SILVER.remaining(300), Level.GOLD.remaining(700), Level.DIAMOND.remaining(2000)))
    }

    @Test
    fun questionJsonRoundTripsAndGuessesTheInterest() {
        val question = question("j1", TopicScope.LOCAL, Difficulty.ADVANCED).copy(localeCode = null, interest = Interest.HISTORY)
        assertEquals(question, Question.fromJson(question.toJson()))
        // A missing prompt throws instead of giving a partial question.
        assertThrows(JSONException::class.java) { Question.fromJson(question.toJson().apply { remove("prompt") }) }
        // Without interestType, the interest is guessed from the category text.
        val guessed = question.toJson().apply { remove("interestType") }
        assertEquals(Interest.FOOD, Question.fromJson(guessed.put("category", "街の食べ物")).interest)
        assertEquals(Interest.TRAVEL, Question.fromJson(guessed.put("category", "街と移動")).interest)
        assertEquals(Interest.SCIENCE, Question.fromJson(guessed.put("category", "宇宙")).interest)
    }

    @Test
    fun quizPoolInterleavesFiltersAndStartsNewRounds() = runBlocking {
        val local = (1..10).map { question("l$it", TopicScope.LOCAL) }
        val global = (1..10).map { question("g$it", difficulty = Difficulty.ADVANCED) }
        serveOnly(local + global)
        val state = AppState(context).apply { refreshQuestions() }
        // With the default difficulty both kinds are in, and the first 10 are 7 local followed by
        // 3 global.
        assertEquals(List(7) { TopicScope.LOCAL } + List(3) { TopicScope.GLOBAL }, state.quizPool().take(10).map { it.topicScope })
        state.updateDifficulty(Difficulty.INTERMEDIATE)
        // INTERMEDIATE matches none of the 20, and the pool falls back to all 20 rather than going
        // empty.
        assertEquals(20, state.quizPool().size)
        state.updateDifficulty(Difficulty.ADVANCED)
        assertEquals(global.toSet(), state.quizPool().toSet())
        // After 9 of the 10 advanced questions are answered right, only the tenth remains.
        // Answering it starts a new round with all 10, and unanswered counts all 10 again.
        global.take(9).forEach { state.progress.record(it, true) }
        assertEquals(listOf(global[9]), state.quizPool())
        state.progress.record(global[9], true)
        assertEquals(global.toSet(), state.quizPool().toSet())
        assertEquals(10, state.progress.unanswered(global).size)
    }

    @Test
    fun offlinePoolKeepsToTheInterests() = runBlocking {
        // The server doesn't serve this path, so the load fails, questions become the fallback
        // set, and the pool keeps only its SCIENCE entries.
        System.setProperty(BASE_URL, serveOnly(emptyList()).baseUrl() + "/missing")
        val state = AppState(context).apply { saveInterests(setOf(Interest.SCIENCE)); refreshQuestions() }
        assertEquals(FallbackQuestions.japanese, state.questions)
        assertTrue(state.quizPool().isNotEmpty() && state.quizPool().all { it.interest == Interest.SCIENCE })
    }

    @Test
    fun progressListsEachWrongQuestionOnce() {
        val store = ProgressStore(context)
        val question = question("p1")
        store.record(question, false)
        store.record(question, false)
        // Two wrong answers to one question list it once, and a right answer removes it.
        assertEquals(listOf(question), store.wrongQuestions.toList())
        store.record(question, true)
        assertTrue(store.wrongQuestions.isEmpty())
        // Three records count as 3 answered and 1 correct.
        assertEquals(3 to 1, store.answeredCount to store.correctCount)
        val stored = JSONArray().put(question.toJson()).put(JSONObject().put("id", "broken")).put(question("p2").toJson())
        context.getSharedPreferences("progress", Context.MODE_PRIVATE).edit().putString("progress.ja-JP.wrongQuestions", stored.toString()).commit()
        // A fresh store reading this list yields only p1, dropping both the broken entry and the
        // p2 after it.
        assertEquals(listOf(question), ProgressStore(context).wrongQuestions.toList())
    }

    @Test
    fun repositoryGivesNullOnFailures() = runBlocking {
        val server = serveOnly(listOf(question("e1").copy(localeCode = "en-US")))
        // Only an en-US question is served and fetchQuestions gives null; with no update file
        // served, fetchUpdate is null too.
        assertNull(QuizRepository.fetchQuestions(emptySet()))
        assertNull(QuizRepository.fetchUpdate())
        serveOnly(listOf(question("q1")), """{"enabled":true,"latestVersion":"9.0.0","googlePlayUrl":" "}""")
        assertEquals(listOf(question("q1")), QuizRepository.fetchQuestions(emptySet()))
        // A blank store URL gives null even with a newer latest version.
        assertNull(QuizRepository.fetchUpdate())
        System.setProperty(BASE_URL, server.baseUrl() + "/missing")
        // An unknown path and then a stopped server both give null instead of throwing.
        assertNull(QuizRepository.fetchQuestions(emptySet()))
        server.stop()
        System.setProperty(BASE_URL, server.baseUrl())
        assertNull(QuizRepository.fetchQuestions(emptySet()))
    }

    @Test
    fun onlyNewerVersionsAreAnnouncedAndRequiredOnesStay() = runBlocking {
        serveOnly(emptyList(), update("1.0.3", "1.0.0"))
        val state = AppState(context).apply { checkUpdate() }
        // A latest version of 1.0.3 brings no notice.
        assertNull(state.updateNotice)
        serveOnly(emptyList(), update("1.1.0", "1.0.4"))
        state.checkUpdate()
        assertNotNull(state.updateNotice)
        // A minimum of 1.0.4 makes the notice required, and dismissUpdate then leaves it in place.
        assertTrue(state.updateIsRequired(state.updateNotice!!))
        state.dismissUpdate()
        assertNotNull(state.updateNotice)
    }
}
