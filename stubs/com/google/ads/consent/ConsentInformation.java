// Stand-in for Google's Consent SDK, which can't be had here: not the real SDK.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/** The consent status stored on the device, UNKNOWN until a form choice is made. */
public class ConsentInformation {

    private static ConsentInformation instance;
    private Context context;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Reports the stored status later, on the main looper, or a failure when there is no network connection. */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // publisherIds is ignored in this stub, whereas the Consent SDK sends them in its request
        // for the consent status.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        ConsentStatus consentStatus = getConsentStatus();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) {
                listener.onConsentInfoUpdated(consentStatus);
            } else {
                listener.onFailedToUpdateConsentInfo("No network connection");
            }
        });
    }

    /** No location service can be had here, so the location counts as unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences().getString("consent_status", ConsentStatus.UNKNOWN.name()));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        preferences().edit().putString("consent_status", consentStatus.name()).apply();
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences("consent_sdk", Context.MODE_PRIVATE);
    }
}
