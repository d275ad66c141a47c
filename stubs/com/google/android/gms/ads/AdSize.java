// Stand-in for Google Mobile Ads (19-era API): only the banner size the app names.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
