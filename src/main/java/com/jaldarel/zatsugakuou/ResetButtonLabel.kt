package com.jaldarel.zatsugakuou

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * This RowScope content holds only the copy.reset text. No click handling lives here.
 */
private class ResetButtonLabel(
    private val copy: Copy
) : @Composable RowScope.() -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(copy.reset)
    }
}
