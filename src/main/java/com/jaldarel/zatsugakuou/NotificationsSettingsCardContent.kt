/*
 * Shows one switch bound to state.notificationsEnabled. On each toggle it either changes the
 * setting at once or asks for POST_NOTIFICATIONS first. When the request is launched, this code
 * leaves the setting unchanged, and applying the result is left to whoever registered the
 * launcher.
 */
package com.jaldarel.zatsugakuou

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat

class NotificationsSettingsCardContent(
    private val copy: Copy,
    private val state: AppState,
    private val context: Context,
    private val notificationPermission: ManagedActivityResultLauncher<String, Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        SettingsSwitchRow(
            copy.notifications,
            null,
            state.notificationsEnabled,
            { enabled ->
                // Turning notifications on from Android 13 needs the runtime permission first
                if (
                    enabled &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    // For example, on Android 13 without the grant, switching on launches the
                    // request and does not call setNotifications.
                    notificationPermission.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    // Switching off, or switching on below Android 13 or with the grant already
                    // held, goes straight to setNotifications.
                    state.setNotifications(enabled)
                }
            }
        )
    }
}
