// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** A full-screen ad that expires an hour after it loads. Every callback comes later, on the main looper. */
public class InterstitialAd {

    private static final long EXPIRY_MS = 60 * 60 * 1000;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        boolean filled = adRequest.fill(context, adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (filled) {
                callback.onAdLoaded(new InterstitialAd());
            } else {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No network connection"));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
        this.fullScreenContentCallback = fullScreenContentCallback;
    }

    /** Reports the ad shown, then dismissed, as when the user closes it; an expired ad fails to show. */
    public void show(Activity activity) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (SystemClock.elapsedRealtime() - loadedAt > EXPIRY_MS) {
            handler.post(() -> fullScreenContentCallback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has expired")));
            return;
        }
        // The activity argument is ignored: nothing is drawn and dismissal is queued right behind
        // showing, whereas the SDK keeps the ad over the activity until it is closed.
        handler.post(() -> fullScreenContentCallback.onAdShowedFullScreenContent());
        handler.post(() -> fullScreenContentCallback.onAdDismissedFullScreenContent());
    }
}
