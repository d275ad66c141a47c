// Stand-in for Google Mobile Ads (19-era API): an interstitial that never loads, so isLoaded()
// is always false, show() does nothing and the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
        // No ad ever loads.
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
        // Kept nowhere: no ad event ever happens.
    }
}
