// Stand-in for Google Mobile Ads (19-era API): the initialization status type.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
