// Stand-in for Google Mobile Ads (19-era API): the rewarded ad type, only declared by the app.
package com.google.android.gms.ads.rewarded;

public class RewardedAd {

    private RewardedAd() {
    }
}
