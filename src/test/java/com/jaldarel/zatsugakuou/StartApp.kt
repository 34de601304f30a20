/*
 * Drives one scripted pass through the app and saves a screenshot of each screen. main starts a
 * local QuizServer on a free port and publishes its address in the quiz.api.base.url property. It
 * also creates target/start and names it in start.out, then runs this class in the same JVM, so
 * the test sees both properties. run taps through the interests, home, quiz and answer screens,
 * and snap writes a PNG after each step. The process exits with 0 only if every test passed.
 */
package com.jaldarel.zatsugakuou

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import java.io.File
import java.nio.file.Path
import kotlin.system.exitProcess
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import quizserver.QuizServer

/**
 * The start (`mvn -B test-compile exec:exec@start`): the quiz stand-in on this machine, then
 * MainActivity under Robolectric, the app's host here, used as a person would; each screen is
 * written as a PNG under target/start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun run() {
        val copy = copyFor()
        // Taken before any tap, so it records what a first launch shows.
        snap("1-interests.png")
        rule.onNodeWithText(copy.selectAll).performClick()
        rule.onNodeWithText(copy.continueText).performClick()
        // waitUntil fails the test with a timeout if the home screen's start text has not appeared
        // within 15 seconds.
        rule.waitUntil(15_000) { rule.onAllNodesWithText(copy.start).fetchSemanticsNodes().isNotEmpty() }
        snap("2-home.png")
        rule.onNodeWithText(copy.start).performClick()
        snap("3-quiz.png")
        // The first clickable node is the first choice row.
        rule.onAllNodes(hasClickAction())[0].performClick()
        // Either verdict text ends the wait, because which one appears depends on whether the
        // first choice was right.
        rule.waitUntil(15_000) { rule.onAllNodesWithText(copy.correct).fetchSemanticsNodes().isNotEmpty() || rule.onAllNodesWithText(copy.wrong).fetchSemanticsNodes().isNotEmpty() }
        snap("4-answer.png")
    }

    private fun snap(name: String) {
        // Waiting for idle first lets composition and layout settle, so the bitmap holds the
        // finished screen.
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        // The pixels are real only because the class runs with GraphicsMode NATIVE.
        view.draw(Canvas(bitmap))
        // If start.out is unset, the null parent makes File resolve name against the working
        // directory.
        val file = File(System.getProperty("start.out"), name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("wrote $file")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            // args[0] is the target folder, and the questions file is its sibling: "/p/target"
            // gives "/p/stubs/questions.json".
            val target = Path.of(args[0])
            val server = QuizServer(0, target.resolveSibling("stubs/questions.json"), null)
            System.setProperty("quiz.api.base.url", server.baseUrl())
            System.setProperty("start.out", target.resolve("start").toFile().apply { mkdirs() }.path)
            println("quiz stand-in at ${server.baseUrl()}")
            val result = JUnitCore.runClasses(StartApp::class.java)
            result.failures.forEach { println(it.trace) }
            server.stop()
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
