package com.jaldarel.zatsugakuou

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

/**
 * The switch shows state.soundEnabled, and each toggle goes straight to setSound with no
 * permission check.
 */
class SoundSettingsCardContent(
    private val copy: Copy,
    private val state: AppState
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        SettingsSwitchRow(
            copy.soundEffects,
            null,
            state.soundEnabled,
            state::setSound
        )
    }
}
