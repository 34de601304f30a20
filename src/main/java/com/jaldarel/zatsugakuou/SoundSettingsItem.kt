/*
 * Places the sound-effects switch in a SettingsCard titled copy.sound and hands the card's
 * receiver on as the ColumnScope.
 */
package com.jaldarel.zatsugakuou

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class SoundSettingsItem(
    private val copy: Copy,
    private val state: AppState
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        SettingsCard(copy.sound) { SoundSettingsCardContent(copy, state)(this) }
    }
}
