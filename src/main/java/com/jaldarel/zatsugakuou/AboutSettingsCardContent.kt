/*
 * Builds the About settings card's rows: three tappable rows and an app-name-and-version line,
 * with dividers between them. The privacy row only sets the shared privacyDialog state to true.
 * Whoever observes that state shows and dismisses the dialog. The website and support rows start
 * an ACTION_VIEW intent through the supplied context. AboutSettingsItem creates this content and
 * invokes it inside a SettingsCard.
 */
package com.jaldarel.zatsugakuou

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class AboutSettingsCardContent(
    private val copy: Copy,
    private val context: Context,
    private val privacyDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Setting the flag is the whole action, and nothing in this class sets it back to false.
        SettingsActionRow(Icons.Filled.PrivacyTip, copy.privacy, null) { privacyDialog.value = true }
        HorizontalDivider()
        // The intent goes straight to context.startActivity, with no chooser and no result check.
        SettingsActionRow(
            Icons.Filled.Language,
            copy.website,
            null
        ) { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/"))) }
        HorizontalDivider()
        SettingsActionRow(
            Icons.Filled.Email,
            copy.support,
            null
        ) { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://studio.example/support.html"))) }
        HorizontalDivider()
        Row(
            Modifier
                .fillMaxWidth()
                .padding(vertical = 14.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(copy.appName)
            // VERSION_NAME comes from the generated BuildConfig, so the shown version follows the
            // build's versionName.
            Text(BuildConfig.VERSION_NAME, color = Color.Gray)
        }
    }
}
