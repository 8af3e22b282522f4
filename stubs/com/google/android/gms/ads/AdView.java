// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** A banner: a plain view that layouts inflate. Its listener hears of each load later, on the main looper. */
public class AdView extends View {

    private AdListener adListener;

    /**
     * This stub needs no ad size or ad unit id, both of which the SDK's AdView requires before
     * loading.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        boolean filled = adRequest.fill(getContext(), "banner");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (filled) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No network connection"));
            }
        });
    }

    /** Stops the banner: a load still pending reports to no one. */
    public void destroy() {
        adListener = null;
    }
}
