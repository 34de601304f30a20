/*
 * Builds the whole Compose UI from one AppState. It shows an interest picker until onboarding is
 * complete, then either a running quiz or a three-tab scaffold of home, review and settings, with
 * dialogs drawn over whichever screen is showing. The screen is picked in a fixed order:
 * onboarding first, then the in-quiz flag, then the selected tab, so a quiz can only start once
 * interests are saved. Quiz, tab and dialog flags live in remembered Compose state and are lost
 * with the composition. Interests, difficulty, progress and settings are read from and written
 * through AppState. On first composition an update check runs, and the question bank is loaded
 * whenever onboarding is done and no questions are held.
 */
package com.jaldarel.zatsugakuou

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shared accent: the theme's primary colour and the tint of every SettingsActionRow icon.
 */
val Indigo = Color(0xFF4F46E5)

/**
 * Overrides only the primary colour; every other role keeps the lightColorScheme defaults.
 */
@Composable
fun ZatsugakuTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = lightColorScheme(primary = Indigo), content = content)
}

/** Sends the attempt to the quiz server once an answer is given; the tone is played by the caller. */
suspend fun playAnswerFeedback(question: Question, choice: Int) {
    // Sends only the question id and the choice index. QuizTest expects the server to get the
    // question's correctAnswerIndex after a right answer, so choice must index question.choices as
    // stored, not a position in the shuffled display order.
    QuizRepository.submitAttempt(question.id, choice)
}

/**
 * Bold heading above a full-width card. The caller's content runs in the card's ColumnScope, so
 * rows stack vertically inside 16dp side padding.
 */
@Composable
fun SettingsCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    Column(Modifier.padding(vertical = 8.dp)) {
        Text(title, fontWeight = FontWeight.Bold, modifier = Modifier.padding(bottom = 6.dp))
        Card(Modifier.fillMaxWidth()) { Column(Modifier.padding(horizontal = 16.dp), content = content) }
    }
}

/**
 * The whole row is the click target. The icon has no content description, so accessibility
 * services read only the title and subtitle, and a null subtitle drops the grey second line.
 */
@Composable
fun SettingsActionRow(icon: ImageVector, title: String, subtitle: String?, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, contentDescription = null, tint = Indigo)
        Spacer(Modifier.width(12.dp))
        Column {
            Text(title)
            subtitle?.let { Text(it, color = Color.Gray, fontSize = 13.sp) }
        }
    }
}

/**
 * The row, not the Switch, owns the toggle. toggleable with Role.Switch gives one click target and
 * merged semantics, and the Switch gets a null onCheckedChange so it takes no clicks itself.
 * SettingsTest finds these rows by text together with isToggleable.
 */
@Composable
fun SettingsSwitchRow(title: String, subtitle: String?, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch, onValueChange = onCheckedChange).padding(vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 takes the free width, pushing the Switch to the row's end.
        Column(Modifier.weight(1f)) {
            Text(title)
            subtitle?.let { Text(it, color = Color.Gray, fontSize = 13.sp) }
        }
        Switch(checked, onCheckedChange = null)
    }
}

/**
 * Stateless chip row: it shows the given set and reports a new one through onChange. The caller
 * holds the selection, so nothing is saved until the caller's own button calls saveInterests.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun InterestToggles(selected: Set<Interest>, onChange: (Set<Interest>) -> Unit) {
    FlowRow {
        // One chip per Interest entry, in declaration order. A click sends a new set with that
        // interest added or removed, so a second click undoes the first; for example, {FOOD} plus
        // a HISTORY click gives {FOOD, HISTORY}.
        Interest.entries.forEach { interest ->
            FilterChip(
                selected = interest in selected,
                onClick = { onChange(if (interest in selected) selected - interest else selected + interest) },
                label = { Text(interestName(interest)) },
                modifier = Modifier.padding(end = 6.dp),
            )
        }
    }
}

@Composable
fun ZatsugakuApp(state: AppState) {
    // remember with no keys runs copyFor() once for this composition rather than on each
    // recomposition.
    val copy = remember { copyFor() }
    val context = LocalContext.current
    // Kept as the state object rather than delegated, because it is handed to AboutSettingsItem,
    // whose privacy entry opens the dialog drawn at the end of this function.
    val privacyDialog = remember { mutableStateOf(false) }
    var resetDialog by remember { mutableStateOf(false) }
    var tab by remember { mutableStateOf(Tab.HOME) }
    var inQuiz by remember { mutableStateOf(false) }
    // The launcher is registered unconditionally here and handed to NotificationsSettingsItem. The
    // result sets notifications to whether the permission was granted, so a denial leaves them
    // off.
    val notificationPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        state.setNotifications(granted)
    }
    // Keyed on Unit, so the update check runs once when this enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { state.checkUpdate() }
    // Keyed on both conditions so the load runs when onboarding completes or questions go back to
    // null. The if is still needed because the effect also restarts when a key flips the other
    // way, such as questions becoming non-null.
    LaunchedEffect(state.onboardingComplete, state.questions == null) {
        if (state.onboardingComplete && state.questions == null) state.refreshQuestions()
    }
    // RulesTest pins the thresholds at 100, 300, 600 and 1000 correct answers, so 99 correct is
    // still BRONZE.
    val level = Level.from(state.progress.correctCount)

    Surface(Modifier.fillMaxSize()) {
        when {
            !state.onboardingComplete -> {
                // Draft seeded from the saved interests; chip clicks change only this draft until
                // Continue saves it. HomeTest expects Continue with nothing chosen to keep this
                // screen and store no interests.
                var selected by remember { mutableStateOf(state.interests) }
                Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(20.dp)) {
                    Text(copy.selectInterests, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
                    Text(copy.selectInterestsBody, modifier = Modifier.padding(vertical = 10.dp))
                    InterestToggles(selected) { selected = it }
                    // Selects every entry without saving; Continue still has to be pressed.
                    TextButton({ selected = Interest.entries.toSet() }) { Text(copy.selectAll) }
                    Button({ state.saveInterests(selected) }, Modifier.fillMaxWidth()) { Text(copy.continueText) }
                }
            }
            inQuiz -> {
                val scope = rememberCoroutineScope()
                // Remembered only while this branch is composed, so quitting and starting again
                // draws a fresh quizPool().
                var pool by remember { mutableStateOf(state.quizPool()) }
                // Index, score and selection reset to 0, 0 and null on each new quiz. A null
                // selection means the current question is still unanswered, which keeps Next
                // disabled.
                val indexState = remember { mutableIntStateOf(0) }
                val scoreState = remember { mutableIntStateOf(0) }
                val selectedState = remember { mutableStateOf<Int?>(null) }
                // The index stays in range because Next appends a new round before stepping past
                // the last question.
                val question = pool[indexState.intValue]
                // Keyed on the question, so each question gets one permutation of its choice
                // indices, for example [2, 0, 1] for three choices, that holds across
                // recompositions.
                val choiceOrderState = remember(question) { mutableStateOf(question.choices.indices.shuffled()) }
                Column(Modifier.fillMaxSize()) {
                    // Weight 1 gives the quiz content all the height left above the button row.
                    BoxWithConstraints(Modifier.weight(1f)) {
                        QuizBoxContent(copy, level, state, question, indexState, choiceOrderState, scope, selectedState, scoreState)(this)
                    }
                    Row(Modifier.fillMaxWidth().padding(12.dp)) {
                        // Quit only clears inQuiz. Answers already given stay recorded, as
                        // HomeTest sees the remaining count drop after quitting.
                        OutlinedButton({ inQuiz = false }, Modifier.weight(1f)) { Text(copy.quit) }
                        Spacer(Modifier.width(12.dp))
                        Button(
                            {
                                // The next round is appended when this one runs out.
                                if (indexState.intValue + 1 >= pool.size) pool = pool + state.quizPool()
                                // For example, with a pool of 10 and index 9, Next appends another
                                // round to make 20 and moves to index 10. Clearing the selection
                                // then disables Next again until the new question is answered.
                                indexState.intValue += 1
                                selectedState.value = null
                            },
                            Modifier.weight(1f),
                            enabled = selectedState.value != null,
                        ) { Text(copy.next) }
                    }
                }
            }
            else -> Scaffold(
                bottomBar = {
                    NavigationBar {
                        // Items follow Tab declaration order, and the exhaustive when means any
                        // new Tab must get a label and icon here.
                        Tab.entries.forEach { item ->
                            val (label, icon) = when (item) {
                                Tab.HOME -> copy.home to Icons.Filled.Home
                                Tab.REVIEW -> copy.review to Icons.Filled.History
                                Tab.SETTINGS -> copy.settings to Icons.Filled.Settings
                            }
                            NavigationBarItem(tab == item, { tab = item }, { Icon(icon, null) }, label = { Text(label) })
                        }
                    }
                }
            ) { padding ->
                when (tab) {
                    Tab.HOME -> Column(
                        Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(20.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(copy.appName, fontSize = 32.sp, fontWeight = FontWeight.ExtraBold)
                        Text(copy.tagline, color = Color.Gray)
                        Text(
                            "${copy.currentLevel}: ${copy.level(level)}",
                            color = Color(level.color),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(top = 24.dp),
                        )
                        // remaining gives the correct answers still needed for the next level, for
                        // example 99 at BRONZE with 1 correct. RulesTest has it return null at
                        // DIAMOND, and that value is passed on to copy.remaining as is.
                        Text(copy.remaining(level.remaining(state.progress.correctCount)), modifier = Modifier.padding(bottom = 24.dp))
                        when {
                            // Checked in order: a spinner while loading or before any load, then a
                            // notice when the loaded bank is empty, and Start only when questions
                            // exist.
                            state.loading || state.questions == null -> CircularProgressIndicator()
                            state.questions.orEmpty().isEmpty() -> Text(copy.bankUnavailable)
                            else -> Button({ inQuiz = true }, Modifier.fillMaxWidth()) { Text(copy.start) }
                        }
                        OutlinedButton(
                            {
                                // Shared as plain text through a chooser. HomeTest unwraps
                                // EXTRA_INTENT from the chooser to check the action and the level
                                // message.
                                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, copy.shareMessage(level))
                                context.startActivity(Intent.createChooser(send, copy.share))
                            },
                            Modifier.fillMaxWidth().padding(top = 8.dp),
                        ) { Text(copy.share) }
                    }
                    Tab.REVIEW -> LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp)) {
                        item { ReviewItemContent(copy)(this) }
                        // The empty notice is an extra item, added only when no wrong questions
                        // remain; the header item always comes first.
                        if (state.progress.wrongQuestions.isEmpty()) item {
                            Text(copy.noReview, fontWeight = FontWeight.Bold)
                            Text(copy.noReviewBody, color = Color.Gray)
                        }
                        // One card per wrong question. RulesTest shows ProgressStore lists each
                        // wrong question once and drops it after a right answer, so cards
                        // disappear as questions are answered right.
                        items(state.progress.wrongQuestions, contentType = ReviewItemKeyNull) { question ->
                            Card(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                                Column(Modifier.padding(14.dp)) {
                                    Text(question.prompt, fontWeight = FontWeight.Bold)
                                    // correctAnswerIndex indexes the choices as stored, not the
                                    // shuffled quiz order.
                                    Text(question.choices[question.correctAnswerIndex], color = Color(0xFF2EAD61), modifier = Modifier.padding(vertical = 4.dp))
                                    Text(question.explanation, fontSize = 14.sp)
                                }
                            }
                        }
                    }
                    Tab.SETTINGS -> LazyColumn(Modifier.fillMaxSize().padding(padding).padding(horizontal = 20.dp)) {
                        item {
                            SettingsCard(copy.difficulty) {
                                // One radio row per Difficulty. The row is selectable and the
                                // RadioButton has no onClick, so clicks land on the row. QuizTest
                                // expects ADVANCED to ask only advanced questions.
                                Difficulty.entries.forEach { value ->
                                    val label = when (value) {
                                        Difficulty.RANDOM -> copy.random
                                        Difficulty.BEGINNER -> copy.beginner
                                        Difficulty.INTERMEDIATE -> copy.intermediate
                                        Difficulty.ADVANCED -> copy.advanced
                                    }
                                    Row(
                                        Modifier.fillMaxWidth().selectable(state.difficulty == value, role = Role.RadioButton) { state.updateDifficulty(value) },
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        RadioButton(state.difficulty == value, onClick = null)
                                        Text(label, Modifier.padding(start = 8.dp, top = 10.dp, bottom = 10.dp))
                                    }
                                }
                                // SettingsTest expects this switch to start on and to keep a
                                // change after a restart.
                                SettingsSwitchRow(copy.localTopics, copy.localDescription, state.preferLocal, state::updatePreferLocal)
                            }
                        }
                        item { SoundSettingsItem(copy, state)(this) }
                        item { NotificationsSettingsItem(copy, state, context, notificationPermission)(this) }
                        item {
                            SettingsCard(copy.interests) {
                                // Keyed on state.interests, so a saved or otherwise changed set
                                // resets the draft and drops unsaved chip clicks. SettingsTest
                                // expects a changed set to reload the bank and an empty draft to
                                // leave the stored set as it was.
                                var selected by remember(state.interests) { mutableStateOf(state.interests) }
                                InterestToggles(selected) { selected = it }
                                Button({ state.saveInterests(selected) }, Modifier.padding(vertical = 8.dp)) { Text(copy.save) }
                            }
                        }
                        item { AboutSettingsItem(copy, context, privacyDialog)(this) }
                        item {
                            // Only opens the confirmation dialog; nothing is reset here.
                            OutlinedButton({ resetDialog = true }, Modifier.fillMaxWidth().padding(vertical = 16.dp)) { ResetButtonLabel(copy)(this) }
                        }
                    }
                }
            }
        }
    }

    // The dialogs are drawn after the Surface, so they appear over whichever screen is active,
    // including the quiz.
    if (privacyDialog.value) {
        AlertDialog(
            onDismissRequest = { privacyDialog.value = false },
            title = { Text(copy.privacy) },
            text = { Column { Text(copy.privacyBody); Text(copy.operator, Modifier.padding(top = 8.dp)) } },
            confirmButton = { TextButton({ privacyDialog.value = false }) { Text(copy.cancel) } },
        )
    }
    // Progress is reset only from the confirm button. Dismissing or Cancel keeps it, which
    // HomeTest checks by finding the wrong question still in review.
    if (resetDialog) {
        AlertDialog(
            onDismissRequest = { resetDialog = false },
            title = { Text(copy.reset) },
            text = { Text(copy.resetConfirm) },
            confirmButton = { TextButton({ state.progress.reset(); resetDialog = false }) { ResetButtonLabel(copy)(this) } },
            dismissButton = { TextButton({ resetDialog = false }) { Text(copy.cancel) } },
        )
    }
    // Shown while updateNotice is non-null. A required notice has no Later button, and Update now
    // leaves it set, so the dialog stays after the store opens; otherwise clearUpdate removes it.
    // RulesTest shows dismissUpdate keeps a required notice, so dismissing outside the dialog
    // doesn't remove it either.
    state.updateNotice?.let { notice ->
        val required = state.updateIsRequired(notice)
        AlertDialog(
            onDismissRequest = { state.dismissUpdate() },
            title = { Text(notice.title) },
            text = { Text(notice.message) },
            confirmButton = {
                TextButton({
                    // RulesTest shows a blank store URL makes fetchUpdate return null, so no
                    // notice reaches this dialog with one.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(notice.storeUrl)))
                    if (!required) state.clearUpdate()
                }) { Text(copy.updateNow) }
            },
            dismissButton = if (required) null else {
                { TextButton({ state.dismissUpdate() }) { Text(copy.later) } }
            },
        )
    }
}
