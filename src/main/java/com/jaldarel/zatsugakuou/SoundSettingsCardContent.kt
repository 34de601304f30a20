package com.jaldarel.zatsugakuou

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * The switch shows state.soundEnabled, and each toggle goes straight to setSoundEnabled with no
 * permission check.
 */
private class SoundSettingsCardContent(
    private val copy: Copy,
    private val state: AppState
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        SettingsSwitchRow(
            copy.soundEffects,
            null,
            state.soundEnabled,
            state::setSoundEnabled
        )
    }
}
