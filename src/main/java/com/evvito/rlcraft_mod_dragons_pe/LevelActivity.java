/*
 * Shows the preview image for the level id passed in the intent. On Start it runs two timed
 * progress stages on a worker thread, which report to the UI through mainHandler and end by
 * revealing Continue. Continue hands the id on to AdLoadingActivity, showing a loaded interstitial
 * first when there is one. Ads are requested in onResume: the interstitial first, then the banner
 * once that load settles, both built from the personalizedAds flag, which the consent form in the
 * menu can change. Leaving through finish() also shows a held interstitial first, and proceed() is
 * where both paths resume, choosing by launchNext.
 */
package com.evvito.rlcraft_mod_dragons_pe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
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

public class LevelActivity extends AppCompatActivity {


    /**
     * Null whenever no ad is ready. It is set only in onAdLoaded and is cleared on load failure,
     * on show and on failure to show. Both showInterstitialOrNext and finish() decide by whether
     * it is null.
     */
    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    /**
     * Applies only to requests built after it changes; an ad already loaded keeps the kind it was
     * requested as.
     */
    private boolean personalizedAds;
    /**
     * ConsentActivityTest reads the same preference file and key by their literal values, so these
     * strings and that test must change together.
     */
    private static final String KEY_PERSONALIZED_ADS ="M7uhywfozktfjf" ;
    public static final String PREFS_ADS="Ozsfoybafa";
    /**
     * File and key of the once-only flag that showRatingDialog writes.
     */
    public static final String PREFS_RATING="Nnm6qxa6";
    private static final String RATED_KEY= "Dpztciaja5dp";


    @Override
    public void onResume() {
        super.onResume();
        // Only reloads when no ad is held, which is after a show, after a failed load, or on first
        // start.
        if(interstitialAd == null) {
            loadInterstitial();
        }
    }

    /**
     * Starts an asynchronous load and does not wait for it. The result arrives in the callback
     * below, which keeps the ad and wires its show callbacks to proceed(). Either outcome goes on
     * to loadBanner().
     */
    private void loadInterstitial() {
        AdRequest adRequest;
        // personalizedAds is read in onCreate and updated by the consent form. The "npa"="1"
        // extra requests non-personalized ads.
        if(!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }

        InterstitialAd.load(this,getString(R.string.interstitialAdUnitId), adRequest,new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
            // The callback parameter has the same name as the field, so the qualified
            // LevelActivity.this is what writes the field.
            LevelActivity.this.interstitialAd = interstitialAd;

            LevelActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // After Continue this opens nextIntent. After finish() it calls finish()
                    // again, which now closes the screen because onAdShowedFullScreenContent has
                    // already cleared the field.
                    proceed();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // An ad that can't be shown, such as an expired one, is dropped so finish()
                    // doesn't try it again.
                    LevelActivity.this.interstitialAd = null;
                    proceed();
                }

                // Nulling the ad once shown keeps it from being shown twice. It also lets onResume
                // load a fresh one and lets finish() fall through to super.finish().
                @Override
                public void onAdShowedFullScreenContent() {
                    LevelActivity.this.interstitialAd = null;
                }

            });

            // The banner is requested only after the interstitial load succeeds or fails, never
            // before.
            loadBanner();

        }


            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError)
            {
                // The field is cleared here, so the next onResume tries the load again.
                interstitialAd = null;
                loadBanner();
            }
        });
    }


    /**
     * Builds the same kind of request as loadInterstitial from personalizedAds. The listener makes
     * the banner visible only once an ad has arrived and hides it on failure.
     */
    private void loadBanner() {
        AdRequest adRequest;
        if(!personalizedAds) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        } else {
            adRequest = new AdRequest.Builder().build();
        }
        bannerAd.loadAd(adRequest);

        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                bannerAd.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Level id from the intent extra, used in the image name and handed on unchanged by Continue.
     */
    String imageId;
    /**
     * Taken once at creation and compared with the rateDialogStartTime resource.
     */
    long startTime;
    private Button startButton;
    private Button continueButton;





    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler is
     * bound to the main looper and everything posted to it runs on the UI thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * Written by the worker and read by the posted runnables. Each runnable reads the value when
     * it runs, not when it was posted, so the shown number can skip steps if posts queue up.
     */
    private volatile int progress =0;
    /**
     * Digit placed between the asset prefix and the id, so level "3" gives ndicd2t1xwf213.jpg.
     */
    String imageVariant= "1";

    /**
     * Set by Continue and read by proceed(). finish() clears launchNext again, so the same ad
     * callbacks either open this intent or close the screen.
     */
    private Intent nextIntent;
    private boolean launchNext;


    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        getMenuInflater().inflate(R.menu.mainMenu,menu);
        return true;
    }


    /**
     * Called only from Continue. With an ad held, proceed() runs later from the dismiss or
     * failed-to-show callback; without one, it runs at once.
     */
    private void showInterstitialOrNext() {
        // The banner is hidden before the interstitial shows or the next screen opens.
        bannerAd.setVisibility(View.GONE);
        if(interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceed();
        }

    }



    /**
     * Kept in a field because the form's own listener calls show() on it once it has loaded.
     */
    private ConsentForm consentForm;


    @Override
    public boolean onOptionsItemSelected( MenuItem item) {
        int itemId = item.getItemId();
        // Exceptions from each action are ignored, and every item is reported as handled.
        if (itemId == R.id.menuItemConsent) {
                try {
                    showConsentForm();
                } catch(Exception e) {
                }
        } else if (itemId == R.id.menuItemSecondLink) {
                Uri uri = Uri.parse(getString(R.string.secondLinkUrl));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
        } else if (itemId == R.id.menuItemThirdLink) {
                // The third menu item opens the same URL that the consent form uses as its privacy
                // link.
                Uri uri = Uri.parse(getString(R.string.consentFormUrl));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
        }
        return true;
    }




    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ad_loading);

        // Must be found before any ad call, because loadBanner, showInterstitialOrNext, finish and
        // onDestroy all use it.
        bannerAd = findViewById(R.id.bannerAdView);

        // With nothing stored, personalized ads are the default.
        personalizedAds = getSharedPreferences(PREFS_ADS, MODE_PRIVATE).getBoolean(KEY_PERSONALIZED_ADS, true);

        ImageView imageView =findViewById(R.id.previewImage);


        imageId = getIntent().getStringExtra("Urwhpk9vsyg");


        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The file name is prefix + variant + id + ".jpg". If the extra is absent, imageId is null
        // and Java concatenates the text "null" into the name.
        imageView.setImageBitmap(loadAssetBitmap(this, "Whzw2y1f3i/ndicd2t1xwf2"+imageVariant+imageId+".jpg"));





        // Dividing by 1000 turns milliseconds into whole seconds, the unit that
        // rateDialogStartTime is compared in.
        startTime = System.currentTimeMillis() / 1000;

        progressBar = findViewById(R.id.progressBar);
        progressText =findViewById(R.id.progressText);

        startButton =findViewById(R.id.startButton);
        continueButton =findViewById(R.id.continueButton);
        continueButton.setVisibility(View.INVISIBLE);


        // The rating prompt is only offered after the configured time (epoch seconds)
        if(startTime > Long.parseLong(getString(R.string.rateDialogStartTime))) {
            // Called on every start after that time; showRatingDialog checks the stored flag
            // itself, so the dialog still appears once. A non-numeric resource value would make
            // parseLong throw above.
            showRatingDialog();
        }


        // Runs two simulated progress stages with random delays, then reveals the continue button
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread, so the sleeps do not block the UI. Every view change is
                // posted to mainHandler, which was created on the main thread.
                SystemClock.sleep(971);
                // progress is 0 on the first run and is reset by Continue, so each run counts 100
                // steps, from 1 up to 100.
                while(progress < 100) {
                    progress++;
                    // nextInt(345)+8 gives 8 to 352 ms per step. Over 100 steps, this stage takes
                    // about 0.8 s to 35.2 s after the initial 971 ms pause.
                    SystemClock.sleep(new Random().nextInt(345)+8);
                    // The post hands the view update to the main thread, since views may only be
                    // touched there.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress)+getString(R.string.firstProgressSuffix));
                        }
                    });
                }

                // Reset here, not in the posted runnable, so the second loop always runs.
                progress =0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressText.setText(getString(R.string.firstStageDone));
                    }
                });
                // Pause between the stages while the first-stage message is on screen.
                SystemClock.sleep(1233);

                while(progress < 100) {
                    progress++;
                    // nextInt(198)+5 gives 5 to 202 ms per step. Over 100 steps, this stage takes
                    // about 0.5 s to 20.2 s.
                    SystemClock.sleep(new Random().nextInt(198)+5);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress);
                            progressText.setText(String.valueOf(progress)+getString(R.string.secondProgressSuffix));
                        }
                    });
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Continue becomes visible only here, after both loops end. This is also
                        // where progress is zeroed again, on the main thread.
                        continueButton.setVisibility(View.VISIBLE);
                        progress =0;
                        progressText.setText(getString(R.string.secondStageDone));
                    }
                });
            }
        };


        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                continueButton.setVisibility(View.INVISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // Disabling the button keeps a second worker thread from starting on the same
                // progress counter. Only the continue button enables it again.
                startButton.setEnabled(false);
                // Each press starts a new thread running the same runnable object; the disabled
                // button keeps those runs from overlapping.
                new Thread(runnable).start();



            }
        });


        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v) {
                // Resetting progress and the views here puts the screen back in its starting state
                // for the next Start.
                startButton.setEnabled(true);
                progress=0;
                progressBar.setVisibility(View.INVISIBLE);
                continueButton.setVisibility(View.INVISIBLE);
                progressText.setText("");



                nextIntent = new Intent(LevelActivity.this, AdLoadingActivity.class);
                // Set true before showing, so proceed(), whether it is called now or from an ad
                // callback, opens nextIntent instead of closing.
                launchNext= true;
                // The image id is passed on under the same extra key it arrived with.
                nextIntent.putExtra("Urwhpk9vsyg",imageId);
                showInterstitialOrNext();

            }
        });


    }

    /**
     * Shared end point of both interstitial callbacks. It opens nextIntent only when the continue
     * button set launchNext; otherwise it is a back-out and the activity closes.
     */
    private void proceed() {
        if(launchNext) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }


    /**
     * Shows a loaded interstitial in place of closing. launchNext is cleared so that proceed()
     * calls finish() again after the ad, and by then onAdShowedFullScreenContent (or a failure to
     * show) has nulled interstitialAd, so the second call reaches super.finish().
     */
    @Override
    public void finish() {
        // Hides the banner before the interstitial shows or the screen closes.
        bannerAd.setVisibility(View.GONE);
        launchNext= false;
        if(interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }


    @Override
    protected void onDestroy() {
        // Releases the banner view's ad resources before the activity is torn down.
        bannerAd.destroy();
        super.onDestroy();
    }


    /**
     * Reads the flag first and does nothing if it is set. Otherwise it builds the dialog from
     * dialog_rating, shows it and then stores the flag.
     */
    private void showRatingDialog()
    {
        SharedPreferences prefs = getSharedPreferences(PREFS_RATING, MODE_PRIVATE);
        boolean rated= prefs.getBoolean(RATED_KEY, false);
        if (!rated)
        {
            try
            {
                LayoutInflater layoutInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                AlertDialog.Builder builder =new AlertDialog.Builder(this);
                View view = layoutInflater.inflate(R.layout.dialog_rating,null);
                RatingBar ratingBar=view.findViewById(R.id.ratingBar);
                // Back presses and outside taps don't close the dialog, so the rate button is the
                // only way out.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.rateButton),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialogInterface, int i)
                    {
                        // Ratings of 3 stars or fewer only show a toast; only 4 or more send the
                        // user to the store.
                        if(ratingBar.getRating() <= 3)
                        {
                            // For example, a rating of 2 shows lowRatingMessage as a toast and
                            // starts no activity.
                            Toast.makeText(LevelActivity.this,getString(R.string.lowRatingMessage),Toast.LENGTH_LONG).show();

                        }
                        else
                        {
                            try {
                                // The market: scheme needs a store app. Without one, the web page
                                // is opened instead.
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getApplicationContext().getPackageName())));
                            }catch (ActivityNotFoundException ae){
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));

                            }
                        }
                    }

                });

                builder.setView(view);
                builder.setTitle(getString(R.string.rateDialogTitle));
                builder.show();

            }catch (Exception e)
            {e.printStackTrace();}
            // Set after the first display whatever the user picks, or if building the dialog
            // throws, so the prompt appears at most once per install.
            prefs.edit().putBoolean(RATED_KEY,true).commit();
        }
    }

    /**
     * Static, so it needs only a Context, not an instance of this activity. It reads through that
     * context's asset manager, with paths relative to the assets root. An IOException is printed
     * rather than thrown.
     */
    public static Bitmap loadAssetBitmap(Context context, String filename) {
        AssetManager assetManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = assetManager.open(filename);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the asset cannot be opened or decoded.
        return bitmap;
    }




    /**
     * Builds the form with both ad options and starts loading it. The listener shows the form once
     * it has loaded and, on close, stores and applies the choice. A load error ends quietly with
     * no form shown.
     */
    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // A malformed URL leaves privacyUrl null, and it is passed to the builder as is.
            privacyUrl = new URL(getString(R.string.consentFormUrl));
        } catch(MalformedURLException e) {
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {

                        // consentForm is assigned before load() is called, so it is set by the
                        // time this runs.
                        consentForm.show();
                    }

                    @Override
                    public void onConsentFormOpened() {

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Only an explicit choice is stored and used. Any other status, such as
                        // UNKNOWN, leaves the previous setting in place.
                        if(consentStatus.equals(ConsentStatus.NON_PERSONALIZED)) {
                            getSharedPreferences(PREFS_ADS, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(KEY_PERSONALIZED_ADS, false)
                                    .commit();
                            personalizedAds = false;
                        }
                        // The new value is used by the next loadInterstitial or loadBanner; ads
                        // already loaded are not requested again.
                        if(consentStatus.equals(ConsentStatus.PERSONALIZED)) {
                            getSharedPreferences(PREFS_ADS, MODE_PRIVATE)
                                    .edit()
                                    .putBoolean(KEY_PERSONALIZED_ADS, true)
                                    .commit();
                            personalizedAds = true;
                        }

                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                    }
                })
                .build();
        consentForm.load();

    }
}
