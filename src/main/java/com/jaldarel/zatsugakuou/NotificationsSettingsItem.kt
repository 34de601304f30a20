/*
 * Places the notifications switch in a SettingsCard titled copy.notifications. It passes state,
 * context and the caller's permission launcher through unchanged, so the content can request
 * POST_NOTIFICATIONS.
 */
package com.jaldarel.zatsugakuou

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class NotificationsSettingsItem(
    private val copy: Copy,
    private val state: AppState,
    private val context: Context,
    private val notificationPermission: ManagedActivityResultLauncher<String, Boolean>
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope) {
        SettingsCard(copy.notifications) { NotificationsSettingsCardContent(copy, state, context, notificationPermission)(this) }
    }
}
