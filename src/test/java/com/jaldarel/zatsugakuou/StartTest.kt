/*
 * Checks that a fresh launch of MainActivity under Robolectric opens on the interests screen,
 * looking up the expected texts through copyFor and interestName.
 */
package com.jaldarel.zatsugakuou

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun firstLaunchShowsTheInterestsScreen() {
        val copy = copyFor()
        rule.onNodeWithText(copy.selectInterests).assertIsDisplayed()
        rule.onNodeWithText(copy.selectInterestsBody).assertIsDisplayed()
        rule.onNodeWithText(interestName(Interest.FOOD)).assertIsDisplayed()
        // assertExists passes even when the continue node is laid out outside the visible area,
        // unlike assertIsDisplayed.
        rule.onNodeWithText(copy.continueText).assertExists()
    }
}
