/*
 * Shows the result part of a quiz card. It prints a bold verdict line, picked by whether `index`
 * is a correct answer for `question`, and then the question's explanation. `compact` makes the
 * padding, font sizes and line height smaller.
 */
package com.jaldarel.zatsugakuou

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * All inputs are read-only constructor values, so showing a different answer needs a new instance.
 */
class QuizCardContent(
    private val compact: Boolean,
    private val question: Question,
    private val index: Int,
    private val copy: Copy,
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier.padding(if (compact) 12.dp else 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = if (question.isCorrect(index)) copy.correct else copy.wrong,
                color = Color(if (question.isCorrect(index)) 0xFF2EAD61 else 0xFFE34A4A),
                fontSize = if (compact) 17.sp else 19.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = question.explanation,
                modifier = Modifier.padding(top = 5.dp),
                fontSize = if (compact) 14.sp else 16.sp,
                lineHeight = if (compact) 19.sp else 22.sp,
            )
        }
    }
}
