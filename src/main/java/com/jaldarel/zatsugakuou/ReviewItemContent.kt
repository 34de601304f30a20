/*
 * Draws the review section heading as one item in a lazy list, in 32 sp extra-bold text.
 */
package com.jaldarel.zatsugakuou

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class ReviewItemContent(
    private val copy: Copy,
) {

    /**
     * Receives the item scope of the lazy list but draws only the heading, with 12 dp of space
     * below it.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        Text(
            copy.review,
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold,
            modifier = Modifier.padding(bottom = 12.dp),
        )
    }
}
