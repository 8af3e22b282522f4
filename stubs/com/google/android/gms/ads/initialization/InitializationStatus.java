// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK.
package com.google.android.gms.ads.initialization;

/** What initialization reports; the app reads nothing from it. */
public interface InitializationStatus {
}
