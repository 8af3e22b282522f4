// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** An ad request: only the network extras that the app adds to it. */
public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private final List<Bundle> networkExtras;

    private AdRequest(List<Bundle> networkExtras) {
        this.networkExtras = networkExtras;
    }

    /**
     * Fills this request while the device reports an active network connection, and logs what was
     * filled: the ad unit, and whether the extras asked for non-personalized ads ("npa" = "1").
     */
    public boolean fill(Context context, String adUnit) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return false;
        }
        boolean nonPersonalized = false;
        for (Bundle extras : networkExtras) {
            nonPersonalized |= "1".equals(extras.getString("npa"));
        }
        Log.i("Ads", "filled " + adUnit + (nonPersonalized ? " non-personalized" : " personalized"));
        return true;
    }

    public static class Builder {
        private final List<Bundle> networkExtras = new ArrayList<>();

        /**
         * adapterClass is ignored in this stub, whereas the SDK files each extras bundle under its
         * adapter class.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.add(extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
