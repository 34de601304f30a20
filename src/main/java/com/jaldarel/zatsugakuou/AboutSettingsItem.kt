/*
 * Wraps the About content in a SettingsCard titled copy.about and passes copy, context and
 * privacyDialog through unchanged.
 */
package com.jaldarel.zatsugakuou

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class AboutSettingsItem(
    private val copy: Copy,
    private val context: Context,
    private val privacyDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        SettingsCard(copy.about) { AboutSettingsCardContent(copy, context, privacyDialog)(this) }
    }
}
