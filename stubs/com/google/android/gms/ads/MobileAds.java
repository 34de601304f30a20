// Stand-in for the Google Mobile Ads SDK, which is not served here: the one member the app calls.
// It initialises nothing and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    /**
     * This body is empty, whereas the real SDK's initialize starts the ads SDK.
     */
    public static void initialize(Context context) {
    }
}
