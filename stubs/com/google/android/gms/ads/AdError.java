// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's AdError, this stub has no domain and no getters.
 */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
