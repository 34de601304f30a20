package com.jaldarel.zatsugakuou

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import org.json.JSONArray
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import quizserver.QuizServer

const val BASE_URL = "quiz.api.base.url"

/** Starts the quiz stand-in on 127.0.0.1 with the given questions (stubs/questions.json by default) and points the app at it. */
fun serve(update: String? = null, questions: String = File("stubs/questions.json").readText()): QuizServer {
    fun temp(text: String) = Files.createTempFile("quiz", ".json").also { Files.writeString(it, text) }
    return QuizServer(0, temp(questions), update?.let(::temp)).also { System.setProperty(BASE_URL, it.baseUrl()) }
}

fun update(latest: String, minimum: String) =
    """{"enabled":true,"latestVersion":"$latest","minimumVersion":"$minimum","title":"バージョン$latest","message":"新機能を追加しました。","googlePlayUrl":"https://store.example/app"}"""

val context: Context get() = ApplicationProvider.getApplicationContext()

/** The app as its user runs it: MainActivity started under Robolectric, answered by the quiz stand-in. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    val copy = copyFor()
    val bank = JSONArray(File("stubs/questions.json").readText()).let { array -> (0 until array.length()).map { Question.fromJson(array.getJSONObject(it)) } }
    var server = serve()
    private var scenario: ActivityScenario<MainActivity>? = null

    @After
    fun stop() {
        scenario?.close()
        server.stop()
        System.clearProperty(BASE_URL)
    }

    /** Starts the app, or starts it again as after a restart. */
    fun launch() {
        scenario?.close()
        scenario = ActivityScenario.launch(MainActivity::class.java)
    }

    fun onActivity(block: (MainActivity) -> Unit) { scenario!!.onActivity(block) }

    fun node(text: String) = rule.onNodeWithText(text)

    fun switch(text: String) = rule.onNode(hasText(text) and isToggleable())

    fun click(text: String) { node(text).performClick() }

    fun clickInDialog(text: String) { rule.onNode(hasText(text) and hasClickAction() and hasAnyAncestor(isDialog())).performClick() }

    fun shows(text: String) = rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    fun waitFor(text: String) = rule.waitUntil(10_000) { shows(text) }

    /** First launch: the given interests (all when none) are chosen, then the bank is waited for. */
    fun onboard(vararg interests: Interest) {
        launch()
        if (interests.isEmpty()) click(copy.selectAll) else interests.forEach { click(interestName(it)) }
        click(copy.continueText)
        waitFor(copy.start)
    }

    fun shownQuestion() = (bank + FallbackQuestions.japanese).single { shows(it.prompt) }

    fun answer(right: Boolean): Question = shownQuestion().also {
        click(it.choices[if (right) it.correctAnswerIndex else (it.correctAnswerIndex + 1) % it.choices.size])
    }

    /** One quiz from home: a right answer, a wrong one, then back home. */
    fun answerRightThenWrong(): Question {
        click(copy.start)
        answer(right = true)
        click(copy.next)
        return answer(right = false).also { click(copy.quit) }
    }

    /** Opens the settings tab and scrolls to the row with this text. */
    fun settings(text: String): SemanticsNodeInteraction {
        click(copy.settings)
        rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))
        return node(text)
    }

    fun startedActivity(): Intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity
}
