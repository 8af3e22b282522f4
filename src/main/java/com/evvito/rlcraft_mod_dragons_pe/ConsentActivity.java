/*
 * Settles whether ads may be personalized at startup, then hands off to MainActivity.
 * requestConsent asks the consent SDK for the status. Outside the EEA ads are personalized; inside
 * it, a PERSONALIZED or NON_PERSONALIZED status is used as it is, and UNKNOWN opens the consent
 * form. These paths end in initAdsAndContinue, which initializes Mobile Ads, writes the choice to
 * the preference file that AdLoadingActivity reads, starts MainActivity and closes this screen.
 */
package com.evvito.rlcraft_mod_dragons_pe;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.net.MalformedURLException;
import java.net.URL;

public class ConsentActivity extends AppCompatActivity {

    public static final String PREFS_NAME = "Ozsfoybafa";
    private static final String PERSONALIZED_ADS_KEY = "M7uhywfozktfjf";
    private ConsentForm consentForm;

    private void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // The status is requested for a single publisher ID taken from resources.
        String[] publisherIds = {getString(R.string.publisherId)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // Consent is only asked for inside the EEA or when the location is unknown
                boolean inEEA = ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown();
                if (inEEA) {
                    switch (consentStatus) {
                        case NON_PERSONALIZED:
                            initAdsAndContinue(false);
                            break;
                        case PERSONALIZED:
                            initAdsAndContinue(true);
                            break;
                        case UNKNOWN:
                            showConsentForm();
                            break;
                    }
                } else {
                    initAdsAndContinue(true);
                }
            }
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                initAdsAndContinue(false);
            }
        });
    }

    /**
     * The choice is written only after Mobile Ads has finished initializing, just before
     * MainActivity starts; commit() stores it synchronously.
     */
    private void initAdsAndContinue(final boolean personalized) {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, personalized).commit();
                Intent intent = new Intent(ConsentActivity.this, MainActivity.class);
                startActivity(intent);
                // Removes this screen from the back stack, so going back from MainActivity doesn't
                // return to the consent check.
                finish();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);
        requestConsent();
    }

    /**
     * Unlike the form in AdLoadingActivity, a close with any of the three statuses or a form error
     * here leads to initAdsAndContinue, so the app moves on whatever is chosen.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL(getString(R.string.consentFormUrl));
        } catch (MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // The form is shown from its load callback, so showConsentForm itself only
                        // needs to call load().
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormOpened() {
                    }
                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // A form closed without a choice (UNKNOWN) or a form error falls back
                        // to non-personalized ads.
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED) || consentStatus.equals(ConsentStatus.UNKNOWN)) {
                            initAdsAndContinue(false);
                        }
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            initAdsAndContinue(true);
                        }
                    }
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        initAdsAndContinue(false);
                    }
                }).withNonPersonalizedAdsOption().build();
        consentForm.load();
    }

}
