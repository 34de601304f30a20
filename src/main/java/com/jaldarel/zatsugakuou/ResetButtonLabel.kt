/*
 * Renders the copy.reset text as content for a RowScope slot, such as a button label.
 */
package com.jaldarel.zatsugakuou

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class ResetButtonLabel(
    private val copy: Copy
) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        Text(copy.reset)
    }
}
