/*
 * Shows a preview image from the app's assets, runs a two-stage simulated progress bar on a
 * background thread, and moves on to DetailActivity through an interstitial ad. onResume loads the
 * interstitial whenever none is held, and both outcomes of that load then request the banner. The
 * continue button and finish() both go through the interstitial: continueAfterAd runs when the ad
 * is dismissed or fails to show, or at once when none is loaded. launchNextOnClose then decides
 * whether it opens the next screen or finishes. Ad requests ask for non-personalized ads whenever
 * personalizedAds is false.
 */
package com.evvito.rlcraft_mod_dragons_pe;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Random;

public class AdLoadingActivity extends AppCompatActivity {

    public static final String PREFS_NAME = "Ozsfoybafa";
    private static final String PERSONALIZED_ADS_KEY = "M7uhywfozktfjf";
    /**
     * Read from preferences in onCreate and true when nothing is stored. A choice made in this
     * screen's consent form updates it too.
     */
    private boolean personalizedAds;

    /**
     * Fixed part of the asset file name; onCreate places it between the path prefix and imageCode.
     */
    String imageSet = "2";
    /**
     * Taken from the launching intent's extra and passed on unchanged to DetailActivity under the
     * same key.
     */
    String imageCode;
    private AdView bannerAd;

    /**
     * Holds a loaded ad from onAdLoaded until it starts showing or fails to show; null means none
     * is ready, which makes onResume load another.
     */
    private InterstitialAd interstitialAd;
    /**
     * Picks the branch in continueAfterAd: the continue button sets it to true (open nextIntent),
     * and finish() resets it to false so a dismissed ad then closes the screen.
     */
    private boolean launchNextOnClose;
    private Intent nextIntent;
    private ProgressBar progressBar;
    private Handler uiHandler = new Handler();
    /**
     * Shared between the worker thread, which increments it, and the UI thread, where posted
     * runnables read it and the continue button and the final post reset it; volatile makes each
     * write visible across threads.
     */
    private volatile int progress = 0;
    private Button startButton;
    private Button continueButton;
    private TextView progressText;
    private ConsentForm consentForm;

    @Override
    public void onResume() {
        super.onResume();
        // Only one interstitial is held at a time; once one is shown the field is null again, so
        // coming back to this screen loads the next one.
        if (interstitialAd == null) {
            loadInterstitial();
        }
    }


    private void loadInterstitial() {

        // The request is built on each load, so a consent change made through the menu form
        // affects only later loads, not an ad already held.
        AdRequest adRequest;
        if (!personalizedAds) {
            // "npa" asks AdMob for non-personalized ads
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        InterstitialAd.load(this, getString(R.string.interstitialAdUnitId), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                continueAfterAd();
                            }
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Clearing the field on show means a later finish() won't show the
                                // same ad again, and the next onResume loads a new one.
                                interstitialAd = null;
                            }
                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // An ad that can't be shown, such as an expired one, is dropped
                                // so finish() doesn't try it again.
                                interstitialAd = null;
                                continueAfterAd();
                            }
                        });
                        // The banner is requested only here and in onAdFailedToLoad, so it always
                        // comes after the first interstitial attempt, whatever that attempt's
                        // result.
                        loadBanner();
                    }
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        interstitialAd = null;
                        loadBanner();
                    }
                });
    }

    private void loadBanner() {
        AdRequest adRequest;
        if (!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        bannerAd.loadAd(adRequest);
        // The banner's visibility follows the load result: hidden on failure, shown on success.
        // showInterstitial and finish() hide it again.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                    bannerAd.setVisibility(View.GONE);
            }
            @Override
            public void onAdLoaded() {
                    bannerAd.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mainMenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem menuItem) {
        // Each branch swallows exceptions, for example when no app can open the link, and the
        // method returns true for any item, including items it doesn't match.
        int itemId = menuItem.getItemId();
        if (itemId == R.id.menuItemConsent) {
            try {
                showConsentForm();
            } catch (Exception e) {
            }
        } else if (itemId == R.id.menuItemSecondLink) {
            Uri uri = Uri.parse(getString(R.string.secondLinkUrl));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
        } else if (itemId == R.id.menuItemThirdLink) {
            // The third item opens the same URL that the consent form uses as its privacy link.
            Uri uri = Uri.parse(getString(R.string.consentFormUrl));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * Hides the banner, then shows the held ad; with no ad ready it goes straight to
     * continueAfterAd, so the next screen opens without an ad.
     */
    private void showInterstitial() {
        bannerAd.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            continueAfterAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_loading);
        bannerAd = findViewById(R.id.bannerAdView);
        // This is the same file and key that ConsentActivity writes.
        personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(PERSONALIZED_ADS_KEY, true);
        ImageView imageView = findViewById(R.id.previewImage);
        imageCode = getIntent().getStringExtra("Urwhpk9vsyg");
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A missing extra makes imageCode null, which concatenates as the text "null"; if the
        // asset can't be opened, loadBitmapFromAssets returns null and the view shows no image.
        imageView.setImageBitmap(loadBitmapFromAssets(this, "Whzw2y1f3i/ndicd2t1xwf2"+imageSet+imageCode+".jpg"));
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressText);
        startButton = findViewById(R.id.startButton);
        continueButton = findViewById(R.id.continueButton);
        // Stays hidden until the worker's final post reveals it after both stages.
        continueButton.setVisibility(View.INVISIBLE);

        // Runs two simulated progress stages, then reveals the continue button
        Runnable progressRunnable = new Runnable() {

            @Override
            public void run() {
                // First stage: a 971 ms pause, then steps of 8–347 ms each (nextInt(340) gives
                // 0–339, plus 8), so 100 steps take about 0.8–34.7 s.
                SystemClock.sleep(971);
                while (progress < 100) {
                    progress++;
                    SystemClock.sleep(new Random().nextInt(340) + 8);
                    // The posted runnables read progress when they run, not when they are posted,
                    // so the value shown can be ahead of the step that posted it.
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress)+getString(R.string.firstProgressSuffix));
                        }
                    });
                }

                progress = 0;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(getString(R.string.firstStageDone));
                    }
                });

                // The worker resets progress itself, so the second loop always runs after this
                // 1233 ms pause. Steps take 5–211 ms, so 100 steps last about 0.5–21.1 s.
                SystemClock.sleep(1233);
                while (progress < 100) {
                    progress++;
                    SystemClock.sleep(new Random().nextInt(207) + 5);
                                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setProgress(progress);
                                        progressText.setText(String.valueOf(progress)+getString(R.string.secondProgressSuffix));
                                    }
                                });
                            }

                // Runs on the UI thread after both loops; it resets progress so a later start
                // begins again at 0.
                uiHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        continueButton.setVisibility(View.VISIBLE);
                                        progress = 0;
                                        progressText.setText(getString(R.string.secondStageDone));

                                    }
                                });
                }

        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Disabling start keeps a second worker from starting until the continue button
                // enables it again.
                startButton.setEnabled(false);
                // Each press starts a new thread; the runnable sleeps, so it must stay off the UI
                // thread and reach views only through uiHandler.
                new Thread(progressRunnable).start();

            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Puts the screen back in its start state before leaving, so returning from
                // DetailActivity shows an enabled start button and an empty progress text.
                startButton.setEnabled(true);
                progress = 0;
                progressBar.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressText.setText("");
                // nextIntent and launchNextOnClose must be set before showInterstitial, because
                // continueAfterAd reads both once the ad closes or is skipped.
                nextIntent = new Intent(AdLoadingActivity.this, DetailActivity.class);
                launchNextOnClose = true;
                nextIntent.putExtra("Urwhpk9vsyg", imageCode);
                showInterstitial();

            }
        });
    }

    /**
     * Opens the asset at path and decodes it; on an IOException it prints the stack trace and
     * returns null. BitmapFactory.decodeStream also returns null for data it can't decode.
     */
    public static Bitmap loadBitmapFromAssets(Context context, String path) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            inputStream = assetManager.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } return bitmap;
    }

    @Override
    protected void onDestroy() {
        // Releases the banner before the activity is torn down.
        bannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Reached after the interstitial is dismissed or fails to show, or directly from
     * showInterstitial when no ad is loaded.
     */
    private void continueAfterAd() {
        if (launchNextOnClose) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    /**
     * Shows a held interstitial before closing the screen. Trace: finish() clears
     * launchNextOnClose and shows the ad, and onAdShowedFullScreenContent sets interstitialAd to
     * null. When the ad is dismissed, continueAfterAd calls finish() again, which now finds no ad
     * and calls super.finish().
     */
    @Override
    public void finish() {
        bannerAd.setVisibility(View.GONE);
        launchNextOnClose = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * Builds the form and calls load(); the load callback shows it. A malformed URL is ignored and
     * leaves privacyUrl null for the builder.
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
                        consentForm.show();
                    }
                    @Override
                    public void onConsentFormOpened() {
                    }
                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only these two statuses change the stored choice and personalizedAds; any
                        // other status keeps the previous one. commit() writes synchronously.
                        if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                                    .putBoolean(PERSONALIZED_ADS_KEY, false).commit();
                            personalizedAds = false;
                        }
                        if (consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
                                    .putBoolean(PERSONALIZED_ADS_KEY, true).commit();
                            personalizedAds = true;
                        }
                    }
                    // A form error is ignored, so personalizedAds and the stored choice stay as
                    // they were.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                }).withNonPersonalizedAdsOption().build();
        consentForm.load();
    }

}
