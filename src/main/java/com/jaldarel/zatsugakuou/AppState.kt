/*
 * Holds the app's settings and quiz session as Compose state, and mirrors each setting into the
 * private "settings" SharedPreferences so it survives restarts. Each setter changes the observable
 * property first and then saves it with apply(). refreshQuestions loads the question list.
 * quizPool then narrows that list by interests and difficulty, orders it, and lets ProgressStore
 * drop questions already answered this round. checkUpdate compares the built-in version string
 * with the fetched notice to decide whether to show the notice and whether it can be dismissed.
 */
package com.jaldarel.zatsugakuou

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

private const val APP_VERSION = "1.0.3-test-note8-release"

class AppState(context: Context) {
    private val prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
    val progress = ProgressStore(context)
    /**
     * A missing or unrecognised stored name falls back to RANDOM.
     */
    var difficulty by mutableStateOf(Difficulty.entries.firstOrNull { it.name == prefs.getString("difficulty", null) } ?: Difficulty.RANDOM)
        private set
    var soundEnabled by mutableStateOf(prefs.getBoolean("sound", false)); private set
    var notificationsEnabled by mutableStateOf(prefs.getBoolean("notifications", false)); private set
    var preferLocal by mutableStateOf(prefs.getBoolean("preferLocal", true)); private set
    var onboardingComplete by mutableStateOf(prefs.getBoolean("onboardingComplete", false)); private set
    /**
     * Stored names that match no Interest entry are silently dropped.
     */
    var interests by mutableStateOf(prefs.getStringSet("interests", emptySet())?.mapNotNull { name -> Interest.entries.firstOrNull { it.name == name } }?.toSet() ?: emptySet()); private set
    /**
     * Null until refreshQuestions runs, and quizPool treats null as an empty list.
     */
    var questions by mutableStateOf<List<Question>?>(null); private set
    var loading by mutableStateOf(false); private set
    var updateNotice by mutableStateOf<UpdateNotice?>(null); private set

    fun updateDifficulty(value: Difficulty) { difficulty = value; prefs.edit().putString("difficulty", value.name).apply() }
    fun setSound(value: Boolean) { soundEnabled = value; prefs.edit().putBoolean("sound", value).apply() }
    fun setNotifications(value: Boolean) { notificationsEnabled = value; prefs.edit().putBoolean("notifications", value).apply() }
    fun updatePreferLocal(value: Boolean) { preferLocal = value; prefs.edit().putBoolean("preferLocal", value).apply() }

    /**
     * An empty set is ignored, so onboarding can only complete with at least one interest.
     * Questions is cleared, so the pool stays empty until the next refreshQuestions.
     */
    fun saveInterests(values: Set<Interest>) {
        if (values.isEmpty()) return
        interests = values; onboardingComplete = true; questions = null
        prefs.edit().putStringSet("interests", values.map { it.name }.toSet()).putBoolean("onboardingComplete", true).apply()
    }

    suspend fun refreshQuestions() {
        loading = true
        // A null result from the repository swaps in FallbackQuestions.japanese, so questions is
        // non-null afterwards.
        questions = QuizRepository.fetchQuestions(interests) ?: FallbackQuestions.japanese
        loading = false
    }

    suspend fun checkUpdate() {
        val remote = QuizRepository.fetchUpdate() ?: return
        // No notice is shown when this build is at or above the latest version.
        if (compareVersions(APP_VERSION, remote.latestVersion) >= 0) return
        // Example: running 1.0.3 with a minimum of 1.0.4 makes the notice required, and then the
        // dismissed record below is ignored.
        val dismissible = compareVersions(APP_VERSION, remote.minimumVersion) >= 0
        if (dismissible && prefs.getString("dismissedUpdate", "") == remote.latestVersion) return
        updateNotice = remote
    }

    /**
     * A required notice cannot be dismissed. Otherwise the latest version is recorded, so
     * checkUpdate skips that version later.
     */
    fun dismissUpdate() {
        val notice = updateNotice ?: return
        if (compareVersions(APP_VERSION, notice.minimumVersion) < 0) return
        prefs.edit().putString("dismissedUpdate", notice.latestVersion).apply()
        updateNotice = null
    }

    /**
     * Hides the notice without recording a dismissal, so the next checkUpdate can show it again.
     */
    fun clearUpdate() { updateNotice = null }

    fun updateIsRequired(notice: UpdateNotice): Boolean =
        compareVersions(APP_VERSION, notice.minimumVersion) < 0

    /**
     * Compares part by part and pads the shorter list with zeros. So "1.0" equals "1.0.0", and
     * "1.0.3-x" is below "1.0.4" because 3 < 4 at the third part.
     */
    private fun compareVersions(a: String, b: String): Int {
        // Split on dots and dashes, so "1.0.3-test-note8-release" reads as 1.0.3 and its text parts as 0.
        val left = a.split('.', '-').map { it.toIntOrNull() ?: 0 }
        val right = b.split('.', '-').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(left.size, right.size)) {
            val result = (left.getOrNull(i) ?: 0).compareTo(right.getOrNull(i) ?: 0)
            if (result != 0) return result
        }
        return 0
    }

    /**
     * Each filter falls back to its input when it would leave nothing. When ProgressStore reports
     * every question answered, a new round starts and the full ordered list is returned.
     */
    fun quizPool(): List<Question> {
        val source = questions.orEmpty()
        val interestFiltered = source.filter { interests.isEmpty() || it.interest in interests }.ifEmpty { source }
        val levelFiltered = if (difficulty == Difficulty.RANDOM) interestFiltered else interestFiltered.filter { it.difficulty == difficulty }.ifEmpty { interestFiltered }
        val personalized = personalized(levelFiltered)
        val unanswered = progress.unanswered(personalized)
        return unanswered.ifEmpty { progress.startNewRound(personalized); personalized }
    }

    // Interleaves shuffled local and global questions, 7 local to 3 global.
    private fun personalized(source: List<Question>): List<Question> {
        if (!preferLocal) return source.shuffled()
        val local = source.filter { it.topicScope == TopicScope.LOCAL }.shuffled().toMutableList()
        val global = source.filter { it.topicScope == TopicScope.GLOBAL }.shuffled().toMutableList()
        // With only one scope present there is nothing to interleave, so the list is just
        // shuffled.
        if (local.isEmpty() || global.isEmpty()) return source.shuffled()
        val result = mutableListOf<Question>()
        // Once one side runs out, the other keeps filling its blocks. For example, 10 local and 2
        // global give 7 local, 2 global, then 3 local.
        while (local.isNotEmpty() || global.isNotEmpty()) {
            repeat(7) { if (local.isNotEmpty()) result.add(local.removeLast()) }
            repeat(3) { if (global.isNotEmpty()) result.add(global.removeLast()) }
        }
        return result
    }
}
