/*
 * Checks the quiz screen against the local server. The tests cover which questions the pool holds
 * for the chosen interests and difficulty, the fallback set when the server is down, and the
 * verdict, explanation, count and attempt upload after each answer.
 */
package com.jaldarel.zatsugakuou

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class QuizTest : AppTest() {
    @Test
    fun bankComesFromTheStandInForTheChosenInterests() {
        onboard(Interest.NATURE)
        click(copy.start)
        repeat(2) {
            val question = answer(right = true)
            // Each shown question must come from the served bank and match the only interest
            // chosen.
            assertTrue(question in bank && question.interest == Interest.NATURE)
            click(copy.next)
        }
    }

    @Test
    fun offlineSetIsUsedWhenTheServerIsDown() {
        // Stopping the server before onboarding makes the bank load fail, so the shown question
        // must come from FallbackQuestions.japanese.
        server.stop()
        onboard(Interest.FOOD)
        click(copy.start)
        assertTrue(shownQuestion() in FallbackQuestions.japanese)
    }

    @Test
    fun answerShowsTheVerdictCountsAndReachesTheServer() {
        onboard()
        click(copy.start)
        val question = answer(right = true)
        node(copy.correct).assertExists()
        node(question.explanation).assertExists()
        node(copy.remaining(99)).assertExists()
        // The attempt is awaited for up to 10 seconds, then its question id and selected index are
        // checked.
        rule.waitUntil(10_000) { server.attempts().isNotEmpty() }
        assertEquals(question.id, server.attempts().single().getString("questionId"))
        assertEquals(question.correctAnswerIndex, server.attempts().single().getInt("selectedAnswerIndex"))
        click(copy.next)
        node(copy.question(2)).assertExists()
        answer(right = false)
        node(copy.wrong).assertExists()
        click(copy.quit)
        node(copy.start).assertExists()
    }

    @Test
    fun advancedDifficultyAsksOnlyAdvancedQuestions() {
        onboard()
        settings(copy.advanced)
        click(copy.advanced)
        click(copy.home)
        click(copy.start)
        // Four answers in a row must all be ADVANCED after that setting is chosen.
        repeat(4) {
            assertEquals(Difficulty.ADVANCED, answer(right = true).difficulty)
            click(copy.next)
        }
    }
}
