/*
 * Drives the app end to end through its home flow, with the AppTest helpers clicking through a
 * launched activity served by a local quiz server. Each test starts from a fresh launch and checks
 * one of these: onboarding, the level and share intent, the review list, resetting progress, or
 * what survives a restart.
 */
package com.jaldarel.zatsugakuou

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class HomeTest : AppTest() {
    @Test
    fun interestsMustBeChosenToGoOn() {
        launch()
        click(copy.continueText)
        node(copy.selectInterests).assertExists()
        // Reads the preferences directly: Continue with nothing chosen must write no interests
        // key.
        assertFalse(context.getSharedPreferences("settings", Context.MODE_PRIVATE).contains("interests"))
        click(interestName(Interest.FOOD))
        click(copy.continueText)
        waitFor(copy.start)
        node(copy.tagline).assertExists()
    }

    @Test
    fun homeShowsTheLevelAndSharesIt() {
        onboard()
        node("${copy.currentLevel}: ${copy.level(Level.BRONZE)}").assertExists()
        // Zero correct answers leave 100 to go, and one right answer lowers that to 99.
        node(copy.remaining(100)).assertExists()
        click(copy.start)
        answer(right = true)
        click(copy.quit)
        node(copy.remaining(99)).assertExists()
        click(copy.share)
        val chooser = startedActivity()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The SEND intent is wrapped inside the chooser's EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(copy.shareMessage(Level.BRONZE), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun wrongAnswersStayInReviewUntilAnsweredRight() {
        onboard(Interest.HISTORY)
        click(copy.review)
        node(copy.noReview).assertExists()
        click(copy.home)
        click(copy.start)
        // A wrong answer puts the question in review with its correct choice and explanation.
        val question = answer(right = false)
        click(copy.quit)
        click(copy.review)
        node(question.prompt).assertExists()
        node(question.choices[question.correctAnswerIndex]).assertExists()
        node(question.explanation).assertExists()
        click(copy.home)
        click(copy.start)
        answer(right = true)
        click(copy.quit)
        click(copy.review)
        node(question.prompt).assertDoesNotExist()
        node(copy.noReviewBody).assertExists()
    }

    @Test
    fun resetClearsProgressOnlyWhenConfirmed() {
        onboard()
        // Leaves one right and one wrong answer, so a cancelled reset still shows the wrong
        // question and a confirmed one brings back 100 remaining.
        val wrong = answerRightThenWrong()
        settings(copy.reset)
        click(copy.reset)
        node(copy.resetConfirm).assertExists()
        clickInDialog(copy.cancel)
        click(copy.review)
        node(wrong.prompt).assertExists()
        settings(copy.reset)
        click(copy.reset)
        clickInDialog(copy.reset)
        click(copy.review)
        node(copy.noReview).assertExists()
        click(copy.home)
        node(copy.remaining(100)).assertExists()
    }

    @Test
    fun settingsInterestsAndProgressComeBackAfterARestart() {
        onboard(Interest.HISTORY, Interest.TECHNOLOGY)
        val wrong = answerRightThenWrong()
        settings(copy.advanced)
        click(copy.advanced)
        settings(copy.soundEffects)
        click(copy.soundEffects)
        // launch closes the scenario and starts another, so every check after this must come from
        // stored data.
        launch()
        waitFor(copy.start)
        node(copy.remaining(99)).assertExists()
        click(copy.review)
        node(wrong.prompt).assertExists()
        settings(copy.advanced).assertIsSelected()
        switch(copy.soundEffects).assertIsOn()
        settings(interestName(Interest.HISTORY)).assertIsSelected()
        // FOOD wasn't chosen at onboarding, so its chip stays unselected after the restart.
        node(interestName(Interest.FOOD)).assertIsNotSelected()
    }
}
