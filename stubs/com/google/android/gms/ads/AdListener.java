// Stand-in for Google Mobile Ads (19-era API): ad callbacks, which are never called because no
// ad ever loads.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
