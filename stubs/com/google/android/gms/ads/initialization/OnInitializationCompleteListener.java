// Stand-in for Google Mobile Ads (19-era API): initialization callback, never called since
// there is no ad SDK to initialize.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
