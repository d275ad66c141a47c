// Stand-in for Google Mobile Ads (19-era API): there is no ad SDK here, so initialization
// never completes and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // No ad SDK: nothing to initialize, and the listener is not called.
    }
}
