/*
 * Shows six levels, each opening LevelActivity with that level's number as an extra, and shows an
 * interstitial ad first when one is loaded. onResume starts an interstitial load whenever none is
 * held, and hides the content behind a loading layout until the load succeeds or fails; either
 * result then starts the banner ad. A click stores its target in launchIntent and calls
 * showInterstitial. That method either shows the ad, whose dismissal or failure to show starts the
 * intent, or starts the intent at once. The personalizedAds flag is read from shared preferences
 * in onCreate and changed by the consent form in the options menu, and it decides whether each ad
 * request carries the non-personalized extra.
 */
package com.evvito.rlcraft_mod_dragons_pe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import java.net.MalformedURLException;
import java.net.URL;

public class MainActivity extends AppCompatActivity
{
	/**
	 * Name of the shared preferences file; the consent flag is stored in it under
	 * PERSONALIZED_ADS_KEY.
	 */
	public static final String PREFS_NAME = "Ozsfoybafa";
    private static final String PERSONALIZED_ADS_KEY = "M7uhywfozktfjf";
	private AdView bannerAd;
	/**
	 * True when ad requests may be personalized; it is set only in onCreate and by the consent
	 * form, and both loaders read it each time they build a request.
	 */
	private boolean personalizedAds;
	private LinearLayout contentLayout;
	private LinearLayout loadingLayout;
	/**
	 * The destination chosen by the latest level click, started once the interstitial is dismissed
	 * or fails to show, or at once when no ad is held.
	 */
	private Intent launchIntent;
	private ConsentForm consentForm;
    /**
     * Null when no ad is ready: before a load completes, after a failed load, and once an ad has
     * appeared; onResume checks it to decide whether to load again.
     */
    private InterstitialAd interstitialAd;

	@Override
	public void onResume()
	{
		super.onResume();

		// A loaded ad that has not been used is kept and the content stays visible. After an ad
		// has been shown, the return from LevelActivity finds null and starts a new load.
		if (interstitialAd == null)
		{
			loadingLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			loadInterstitialAd();
		}
	}

	private void loadInterstitialAd()
	{
		AdRequest adRequest;
		if (!personalizedAds)
		{
			// Ask AdMob for non-personalized ads
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
		}
		else
		{
			adRequest = new AdRequest.Builder().build();
		}
		// The result arrives later through the callback; until then the content layout is gone, so
		// no level can be picked while the load is pending.
		InterstitialAd.load(this, getString(R.string.interstitialAdUnitId), adRequest, new InterstitialAdLoadCallback()
		{
			@Override
			public void onAdLoaded(InterstitialAd ad)
			{
				contentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				interstitialAd = ad;
				// The content callback is attached here, before any show, so that closing the ad
				// or failing to show it goes on to the chosen level.
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback()
				{
					@Override
					public void onAdDismissedFullScreenContent()
					{
						startLaunchIntent();
					}

					@Override
					public void onAdShowedFullScreenContent()
					{
						// Cleared as soon as the ad appears, so the next onResume loads a
						// replacement instead of reusing this one.
						interstitialAd = null;
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError)
					{
						// An ad that can't be shown, such as an expired one, is dropped so the
						// next onResume loads a fresh one.
						interstitialAd = null;
						startLaunchIntent();
					}
				});
				// The banner load starts only after the interstitial result is known, whether it
				// succeeded or failed.
				loadBannerAd();
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError)
			{
				// A failed load still reveals the content; with interstitialAd null, level clicks
				// then go straight to their activity through showInterstitial.
				contentLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				interstitialAd = null;
				loadBannerAd();
			}
		});
	}

	/**
	 * Builds the request the same way as loadInterstitialAd and loads it into the banner view; the
	 * listener shows the view on success and hides it on failure.
	 */
	private void loadBannerAd()
	{
		AdRequest adRequest;
		if (!personalizedAds)
		{
			// Ask AdMob for non-personalized ads
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			adRequest = new AdRequest.Builder()
					.addNetworkExtrasBundle(AdMobAdapter.class, extras)
					.build();
		}
		else
		{
			adRequest = new AdRequest.Builder().build();
		}
		bannerAd.loadAd(adRequest);
		bannerAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdLoaded()
			{
				bannerAd.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError)
			{
				bannerAd.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.mainMenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Each handled item returns true. An exception from the consent form or from starting a
		// link is caught and dropped, for example when no app can open the URL, so the action then
		// does nothing.
		switch (item.getItemId())
		{
			case R.id.menuItemConsent:
				try
				{
					showConsentForm();
				}
				catch (Exception e)
				{
				}
				return true;

			case R.id.menuItemSecondLink:
				Uri uri = Uri.parse(getString(R.string.secondLinkUrl));
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				catch (Exception e)
				{
				}
				return true;

			case R.id.menuItemThirdLink:
				uri = Uri.parse(getString(R.string.consentFormUrl));
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, uri));
				}
				catch (Exception e)
				{
				}
				return true;
		}
		return true;
	}

	/**
	 * All twelve level listeners come through here. The banner is hidden first; then the held
	 * interstitial is shown, or launchIntent is started at once when none is held.
	 */
	private void showInterstitial()
	{
		bannerAd.setVisibility(View.GONE);
		if (interstitialAd != null)
		{
			interstitialAd.show(this);
		}
		else
		{
			startLaunchIntent();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so the inflated views use it.
		setTheme(R.style.appTheme);
		setContentView(R.layout.activity_main);
		bannerAd = findViewById(R.id.bannerAdView);
		// The consent choice is read here and updated by the consent form. With no stored value,
		// personalized ads are used.
		personalizedAds = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getBoolean(PERSONALIZED_ADS_KEY, true);
		contentLayout = findViewById(R.id.contentLayout);
		loadingLayout = findViewById(R.id.loadingLayout);
		// Each level has an image button and a plain button that act the same way. For level 3,
		// for example, the label reads the levelLabelPrefix string followed by " # 3". Both
		// buttons put "3" under the extra key Urwhpk9vsyg in an intent for LevelActivity.
		ImageButton level1Image = findViewById(R.id.level1Image);
		TextView level1Label = findViewById(R.id.level1Label);
		level1Label.setText(getString(R.string.levelLabelPrefix) + " # 1");
		level1Image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The intent is rebuilt on every click, so the level launched is the one from the
				// most recent click, even if an earlier click's ad is still showing.
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "1");
				showInterstitial();
			}
		});
		Button level1Button = findViewById(R.id.level1Button);
		level1Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "1");
				showInterstitial();
			}
		});
		ImageButton level2Image = findViewById(R.id.level2Image);
		TextView level2Label = findViewById(R.id.level2Label);
		level2Label.setText(getString(R.string.levelLabelPrefix) + " # 2");
		level2Image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "2");
				showInterstitial();
			}
		});
		Button level2Button = findViewById(R.id.level2Button);
		level2Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "2");
				showInterstitial();
			}
		});
		ImageButton level3Image = findViewById(R.id.level3Image);
		TextView level3Label = findViewById(R.id.level3Label);
		level3Label.setText(getString(R.string.levelLabelPrefix) + " # 3");
		level3Image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "3");
				showInterstitial();
			}
		});
		Button level3Button = findViewById(R.id.level3Button);
		level3Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "3");
				showInterstitial();
			}
		});
		ImageButton level4Image = findViewById(R.id.level4Image);
		TextView level4Label = findViewById(R.id.level4Label);
		level4Label.setText(getString(R.string.levelLabelPrefix) + " # 4");
		level4Image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "4");
				showInterstitial();
			}
		});
		Button level4Button = findViewById(R.id.level4Button);
		level4Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "4");
				showInterstitial();
			}
		});
		ImageButton level5Image = findViewById(R.id.level5Image);
		TextView level5Label = findViewById(R.id.level5Label);
		level5Label.setText(getString(R.string.levelLabelPrefix) + " # 5");
		level5Image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "5");
				showInterstitial();
			}
		});
		Button level5Button = findViewById(R.id.level5Button);
		level5Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "5");
				showInterstitial();
			}
		});
		ImageButton level6Image = findViewById(R.id.level6Image);
		TextView level6Label = findViewById(R.id.level6Label);
		level6Label.setText(getString(R.string.levelLabelPrefix) + " # 6");
		level6Image.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "6");
				showInterstitial();
			}
		});
		Button level6Button = findViewById(R.id.level6Button);
		level6Button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				launchIntent = new Intent(MainActivity.this, LevelActivity.class);
				launchIntent.putExtra("Urwhpk9vsyg", "6");
				showInterstitial();
			}
		});
	}

	@Override
	protected void onDestroy()
	{
		// The banner view is released before the activity's own teardown runs.
		bannerAd.destroy();
		super.onDestroy();
	}

	private void startLaunchIntent()
	{
		// Starts whatever launchIntent holds when this runs; in the code shown, only the level
		// listeners set it.
		startActivity(launchIntent);
	}

	private void showConsentForm()
	{
		URL privacyUrl = null;
		try
		{
			privacyUrl = new URL(getString(R.string.consentFormUrl));
		}
		catch (MalformedURLException e)
		{
		}
		// Both the personalized and the non-personalized options are offered. The form is kept in
		// a field so that the load callback can show it; show runs only from onConsentFormLoaded.
		consentForm = new ConsentForm.Builder(this, privacyUrl)
				.withPersonalizedAdsOption()
				.withListener(new ConsentFormListener()
				{
					@Override
					public void onConsentFormLoaded()
					{
						consentForm.show();
					}

					@Override
					public void onConsentFormOpened()
					{
					}

					@Override
					public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
					{
						// Only an explicit personalized or non-personalized result changes the
						// stored flag and the following ad requests. Any other status leaves the
						// previous choice in place. commit() writes synchronously.
						if (consentStatus.equals(ConsentStatus.NON_PERSONALIZED))
						{
							getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, false).commit();
							// Ads that are already loaded are not replaced; the new choice applies
							// from the next interstitial or banner request.
							personalizedAds = false;
						}
						if (consentStatus.equals(ConsentStatus.PERSONALIZED))
						{
							getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putBoolean(PERSONALIZED_ADS_KEY, true).commit();
							personalizedAds = true;
						}
					}

					@Override
					public void onConsentFormError(String errorDescription)
					{
					}
				})
				.withNonPersonalizedAdsOption()
				.build();
		// Nothing appears until this load completes and onConsentFormLoaded calls show.
		consentForm.load();
	}
}
