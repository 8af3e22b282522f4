// Stand-in for Google's Consent SDK, which can't be had here: not the real SDK.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** A plain dialog offering the ad options the builder was given. Every callback comes later, on the main looper. */
public class ConsentForm {

    private final Context context;
    private final URL privacyUrl;
    private final List<ConsentStatus> options;
    private final ConsentFormListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        options = builder.options;
        listener = builder.listener;
    }

    public void load() {
        handler.post(() -> {
            if (privacyUrl == null) {
                listener.onConsentFormError("No privacy policy URL");
            } else {
                listener.onConsentFormLoaded();
            }
        });
    }

    /**
     * Opens the form; a pick is stored for ConsentInformation and reported as the form's close.
     * Dismissing it without a pick reports the status stored before.
     */
    public void show() {
        String[] labels = new String[options.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = options.get(i) == ConsentStatus.PERSONALIZED ? "Personalized ads" : "Non-personalized ads";
        }
        // This stub shows a plain AlertDialog list, whereas the Consent SDK shows its form in a
        // web view.
        new AlertDialog.Builder(context)
                .setTitle("How should ads be shown? Privacy policy: " + privacyUrl)
                .setOnCancelListener(dialog -> handler.post(() ->
                        listener.onConsentFormClosed(ConsentInformation.getInstance(context).getConsentStatus(), false)))
                .setItems(labels, (dialog, which) -> {
                    ConsentStatus consentStatus = options.get(which);
                    ConsentInformation.getInstance(context).setConsentStatus(consentStatus);
                    // userPrefersAdFree is always false here because this stub's builder has no
                    // ad-free option, unlike the Consent SDK's withAdFreeOption.
                    handler.post(() -> listener.onConsentFormClosed(consentStatus, false));
                })
                .show();
        handler.post(() -> listener.onConsentFormOpened());
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private final List<ConsentStatus> options = new ArrayList<>();
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            options.add(ConsentStatus.PERSONALIZED);
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            options.add(ConsentStatus.NON_PERSONALIZED);
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
