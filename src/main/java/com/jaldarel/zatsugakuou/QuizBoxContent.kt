/*
 * Renders one quiz question, its answer choices and, once a choice is picked, an explanation card,
 * all driven by Compose state that the caller owns. The composable reads indexState,
 * choiceOrderState, selectedState and scoreState. A click on a row calls onChoiceClicked, which
 * writes selectedState. That write recomposes the rows into their revealed colours, disables
 * further clicks and shows the card. The same handler also updates the score and the progress
 * record, may play a short tone, and launches playAnswerFeedback on the caller's coroutine scope.
 */
package com.jaldarel.zatsugakuou

import android.media.AudioManager
import android.media.ToneGenerator
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Quiz screen body for one question, called inside the content lambda of a BoxWithConstraints so its
 * size can pick compact or regular spacing.
 */
class QuizBoxContent(
    private val copy: Copy,
    private val level: Level,
    private val state: AppState,
    private val question: Question,
    private val indexState: MutableIntState,
    private val choiceOrderState: MutableState<List<Int>>,
    private val scope: CoroutineScope,
    private val selectedState: MutableState<Int?>,
    private val scoreState: MutableIntState,
) {
    /**
     * The parameters shadow the constructor properties of the same names, and the only caller
     * passes exactly those properties. Row clicks are enabled only while selectedState is null, so
     * after this first write the rows stop calling it.
     */
    private fun onChoiceClicked(
        choice: Int,
        question: Question,
        state: AppState,
        scope: CoroutineScope,
        selectedState: MutableState<Int?>,
        scoreState: MutableIntState,
    ) {
        // The selection is written before anything else, so the next recomposition already shows
        // the revealed colours and the disabled rows.
        selectedState.value = choice
        val correct = question.isCorrect(choice)
        if (correct) scoreState.intValue = scoreState.intValue + 1
        // The answer is recorded whether it is right or wrong; the remaining-count line reads
        // state.progress.correctCount from this record.
        state.progress.record(question, correct)
        if (state.soundEnabled) {
            // Volume 55 on ToneGenerator's 0–100 scale; the acknowledge or reject tone plays for
            // 160 ms, then the generator is released to free its native audio resources.
            val tone = ToneGenerator(AudioManager.STREAM_MUSIC, 55)
            tone.startTone(
                if (correct) ToneGenerator.TONE_PROP_ACK else ToneGenerator.TONE_PROP_NACK,
                160,
            )
            // Release waits as long as the tone runs, so the tone is not cut short. The finally
            // block still releases the generator if the scope is cancelled during the delay.
            scope.launch { try { delay(160) } finally { tone.release() } }
        }
        // Feedback runs in its own coroutine, alongside the tone rather than after it.
        scope.launch { playAnswerFeedback(question, choice) }
    }

    @Composable
    operator fun invoke(boxScope: BoxWithConstraintsScope) {
        // Tighter spacing on short or narrow screens.
        val compact = boxScope.maxHeight < 560.dp || boxScope.maxWidth < 360.dp
        // For example, a 340 dp wide by 700 dp tall box is compact because it is narrower than 360
        // dp, and so gets 12 dp; a 400 by 800 box gets 18 dp.
        val outerPadding = if (compact) 12.dp else 18.dp
        val rowHorizontalPadding = if (compact) 12.dp else 18.dp
        val rowVerticalPadding = if (compact) 11.dp else 18.dp
        val choiceVerticalPadding = if (compact) 3.dp else 6.dp

        // Width is capped at 720 dp and the column is aligned to TopCenter, so on wide screens it
        // sits centred. Scrolling is applied before the padding, so the padding scrolls with the
        // content.
        Column(
            with(boxScope) { Modifier.align(Alignment.TopCenter) }
                .widthIn(max = 720.dp)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(outerPadding),
        ) {
            // indexState is zero-based, so index 0 shows as question 1.
            Text(
                text = copy.question(indexState.intValue + 1),
                fontSize = if (compact) 16.sp else 19.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.height(if (compact) 5.dp else 14.dp))
            Text(
                text = "${copy.currentLevel}: ${copy.level(level)}",
                color = Indigo,
                fontSize = if (compact) 14.sp else 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = copy.remaining(level.remaining(state.progress.correctCount)),
                color = Indigo,
                fontSize = if (compact) 14.sp else 16.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = question.prompt,
                modifier = Modifier.padding(vertical = if (compact) 9.dp else 18.dp),
                fontSize = if (compact) 22.sp else 27.sp,
                fontWeight = FontWeight.ExtraBold,
                lineHeight = if (compact) 27.sp else 33.sp,
            )
            // Each entry is an index into question.choices. The list only sets the display order,
            // while correctness is checked by comparing the index with correctAnswerIndex.
            choiceOrderState.value.forEach { choice ->
                val isCorrect = choice == question.correctAnswerIndex
                val selected = selectedState.value
                val isSelected = selected?.let { choice == it } == true
                // Before any answer, every row is neutral. After an answer, the correct row turns
                // green and a wrong selected row turns red. For example, with correct index 2 and
                // choice 0, row 2 is green, row 0 is red and the rest stay neutral.
                val background = when {
                    selected == null -> Color(0xFFF4F4F8)
                    isCorrect -> Color(0xFFE1F5E7)
                    isSelected -> Color(0xFFFFE2E2)
                    else -> Color(0xFFF4F4F8)
                }
                // After an answer, rows that are neither correct nor selected lose their border,
                // which leaves the two highlighted rows standing out.
                val borderColor = when {
                    selected == null -> Indigo.copy(alpha = 0.22f)
                    isCorrect -> Color(0xFF2EAD61)
                    isSelected -> Color(0xFFE34A4A)
                    else -> Color.Transparent
                }
                Row(
                    Modifier
                        .fillMaxWidth()
                        .padding(vertical = choiceVerticalPadding)
                        .background(background, RoundedCornerShape(16.dp))
                        .border(1.5.dp, borderColor, RoundedCornerShape(16.dp))
                        .clickable(enabled = selected == null) {
                            onChoiceClicked(choice, question, state, scope, selectedState, scoreState)
                        }
                        .padding(horizontal = rowHorizontalPadding, vertical = rowVerticalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = question.choices[choice],
                        modifier = Modifier.weight(1f),
                        fontSize = if (compact) 16.sp else 18.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = if (compact) 20.sp else 23.sp,
                    )
                    // The check mark goes on the correct row even when the player chose another
                    // row; the cross appears only on a wrong selection.
                    if (selected != null && isCorrect) {
                        Icon(Icons.Default.CheckCircle, contentDescription = null, tint = Color(0xFF2EAD61))
                    } else if (selected != null && isSelected) {
                        Icon(Icons.Default.Cancel, contentDescription = null, tint = Color(0xFFE34A4A))
                    }
                }
            }
            // The card appears only once a choice is stored, and it receives that choice so it can
            // explain the result.
            selectedState.value?.let { selectedChoice ->
                Card(
                    Modifier
                        .fillMaxWidth()
                        .padding(top = if (compact) 7.dp else 12.dp),
                    colors = CardDefaults.cardColors(containerColor = Color(0xFFF2F2F7)),
                ) {
                    with(QuizCardContent(compact, question, selectedChoice, copy)) { Content() }
                }
            }
            Spacer(Modifier.height(if (compact) 6.dp else 12.dp))
        }
    }
}
