/*
 * Initializes the Mobile Ads SDK, then sets a Compose UI built around a single remembered
 * AppState.
 */
package com.jaldarel.zatsugakuou

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.google.android.gms.ads.MobileAds

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(this)
        // remember keeps one AppState across recompositions, and it is given the application
        // context rather than this activity.
        setContent { val state = remember { AppState(applicationContext) }; ZatsugakuTheme { ZatsugakuApp(state) } }
    }
}
