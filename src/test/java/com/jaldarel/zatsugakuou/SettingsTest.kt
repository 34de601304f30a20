/*
 * Tests the settings tab end to end: the sound switch and tone playback, the notification
 * permission flow, interests and local-topics persistence, the about section's links, and the
 * update notice. A Robolectric shadow on ToneGenerator counts release calls, so a test can wait
 * until the generator used for a tone has been released.
 */
package com.jaldarel.zatsugakuou

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.ToneGenerator
import android.net.Uri
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToneGenerator

/** Counts released tone generators, as each one holds native audio resources. */
@Implements(ToneGenerator::class)
class ReleasedToneGenerator : ShadowToneGenerator() {
    /**
     * Each release call on any ToneGenerator adds one to the shared count.
     */
    @Implementation
    fun release() { released++ }

    /**
     * Shared across tests, so a test must zero it before counting, as the sound test does just
     * before answering.
     */
    companion object { var released = 0 }
}

@Config(shadows = [ReleasedToneGenerator::class])
class SettingsTest : AppTest() {
    @Test
    fun soundSwitchTurnsTheToneOnAndIsKept() {
        onboard()
        settings(copy.soundEffects)
        switch(copy.soundEffects).assertIsOff().performClick().assertIsOn()
        click(copy.home)
        click(copy.start)
        ReleasedToneGenerator.released = 0
        answer(right = true)
        // One right answer with sound on plays exactly one tone.
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
        // Waits up to 10 seconds for the generator behind that tone to be released.
        rule.waitUntil(10_000) { ReleasedToneGenerator.released == 1 }
        launch()
        settings(copy.soundEffects)
        // The switch is turned off here, so the right answer after it plays nothing and the count
        // stays at 1.
        switch(copy.soundEffects).assertIsOn().performClick()
        click(copy.home)
        click(copy.start)
        answer(right = true)
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size)
    }

    @Test
    fun notificationsAskForThePermissionBeforeTurningOn() {
        onboard()
        settings(copy.notifications)
        // Without the permission, the click asks for POST_NOTIFICATIONS and leaves the switch off
        // until a result comes in.
        switch(copy.notifications).performClick().assertIsOff()
        onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions)
            shadowOf(activity).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
            // The grant is delivered to the activity by hand, which reaches the launcher
            // registered in ZatsugakuApp and turns the switch on.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        }
        switch(copy.notifications).assertIsOn()
        lateinit var asked: Any
        onActivity { asked = shadowOf(it).lastRequestedPermission }
        switch(copy.notifications).performClick().assertIsOff()
        // Turning it off makes no new request, so the last request is still the same object.
        onActivity { assertSame(asked, shadowOf(it).lastRequestedPermission) }
    }

    @Test
    fun changedInterestsReloadTheBankAndAnEmptyChoiceIsRefused() {
        onboard(Interest.HISTORY)
        settings(copy.save)
        click(interestName(Interest.HISTORY))
        click(interestName(Interest.TECHNOLOGY))
        click(copy.save)
        click(copy.home)
        waitFor(copy.start)
        click(copy.start)
        // After the saved change the reloaded bank holds only TECHNOLOGY questions.
        assertEquals(Interest.TECHNOLOGY, shownQuestion().interest)
        click(copy.quit)
        settings(copy.save)
        click(interestName(Interest.TECHNOLOGY))
        // Deselecting the only interest and saving leaves the stored set at TECHNOLOGY.
        click(copy.save)
        val saved = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getStringSet("interests", null)
        assertEquals(setOf(Interest.TECHNOLOGY.name), saved)
    }

    @Test
    fun localTopicsSwitchIsKept() {
        onboard()
        settings(copy.localTopics)
        // Starts on; a change is read back after the restart that follows.
        switch(copy.localTopics).assertIsOn().performClick().assertIsOff()
        launch()
        settings(copy.localTopics)
        switch(copy.localTopics).assertIsOff()
    }

    @Test
    fun aboutShowsPrivacyLinksAndTheVersion() {
        onboard()
        // Scrolling to the version name brings the about section into view.
        settings(BuildConfig.VERSION_NAME)
        click(copy.privacy)
        node(copy.privacyBody).assertExists()
        node(copy.operator).assertExists()
        clickInDialog(copy.cancel)
        click(copy.website)
        // Each link opens an activity; the test checks the ACTION_VIEW action for the website and
        // the exact URI for support.
        assertEquals(Intent.ACTION_VIEW, startedActivity().action)
        click(copy.support)
        assertEquals(Uri.parse("https://studio.example/support.html"), startedActivity().data)
    }

    @Test
    fun updateNoticeCanBePutOffUnlessRequired() {
        server.stop()
        server = serve(update("1.1.0", "1.0.0"))
        launch()
        waitFor("バージョン1.1.0")
        node("新機能を追加しました。").assertExists()
        // Later puts off a notice whose minimum 1.0.0 doesn't make it required.
        clickInDialog(copy.later)
        node("バージョン1.1.0").assertDoesNotExist()
        launch()
        // The sleep and idle wait give the update check time to run, so the missing dialog shows
        // that Later was kept across launches.
        Thread.sleep(500)
        rule.waitForIdle()
        node("バージョン1.1.0").assertDoesNotExist()
        server.stop()
        server = serve(update("1.2.0", "1.1.0"))
        launch()
        waitFor("バージョン1.2.0")
        // A minimum of 1.1.0 makes the notice required: no Later button, and Update now opens the
        // store URL.
        node(copy.later).assertDoesNotExist()
        clickInDialog(copy.updateNow)
        assertEquals(Uri.parse("https://store.example/app"), startedActivity().data)
    }
}
