/*
 * Drives MainActivity, LevelActivity and AdLoadingActivity under Robolectric, checking the screens
 * they start, the menu they offer and the ad requests they make. Ad loads and consent callbacks
 * are posted to the main looper, so each step idles that looper before asserting. Requests are
 * counted through the Ads log, which gets one line per filled request: an interstitial line, then
 * a banner line, in each round. The stored choice lives in the Ozsfoybafa preferences, where false
 * under M7uhywfozktfjf yields non-personalized requests.
 */
package com.evvito.rlcraft_mod_dragons_pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The level travels as the Urwhpk9vsyg string extra. A null intent, as when nothing was
     * started, fails here with a NullPointerException rather than an assertion message.
     */
    static void assertOpens(Class<?> screen, String level, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(level, intent.getStringExtra("Urwhpk9vsyg"));
    }

    @Test
    public void levelListOpensTheLevelAfterTheInterstitial() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentLayout).getVisibility());
        int[] labels = {R.id.level1Label, R.id.level2Label, R.id.level3Label, R.id.level4Label, R.id.level5Label, R.id.level6Label};
        for (int i = 0; i < labels.length; i++) {
            // Each label is the prefix string, then " # ", then the one-based index, so the third
            // label must read prefix + " # 3".
            assertEquals(main.getString(R.string.levelLabelPrefix) + " # " + (i + 1), ((TextView) main.findViewById(labels[i])).getText().toString());
        }

        main.findViewById(R.id.level2Image).performClick();
        // Nothing starts at the click while an interstitial is held. The level waits for the ad's
        // posted show and dismiss callbacks, which run only when the looper idles next.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(LevelActivity.class, "2", shadowOf(main).getNextStartedActivity());
        // That interstitial is spent: with none held, the level opens at once.
        main.findViewById(R.id.level6Button).performClick();
        assertOpens(LevelActivity.class, "6", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void adsFollowTheStoredChoiceAndReloadOnlyWhenSpent() {
        // Written with commit, which stores the value at once, before the activity is built, so
        // the very first requests already follow the stored false choice.
        app.getSharedPreferences("Ozsfoybafa", 0).edit().putBoolean("M7uhywfozktfjf", false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("filled " + app.getString(R.string.interstitialAdUnitId) + " non-personalized", ShadowLog.getLogsForTag("Ads").get(0).msg);
        assertEquals("filled banner non-personalized", ShadowLog.getLogsForTag("Ads").get(1).msg);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.bannerAdView).getVisibility());

        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // A resume while the first interstitial is still held requests nothing, so the count stays
        // at two. This assumes the Ads log starts empty for this test.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        controller.get().findViewById(R.id.level1Image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // The click spent the interstitial, so this resume runs a second round, interstitial and
        // banner, which brings the count to four.
        assertEquals(4, ShadowLog.getLogsForTag("Ads").size());

        // An expired interstitial fails to show: the level still opens and a fresh one is loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        // Two hours of looper time go past the interstitial's one-hour expiry, which is measured
        // on SystemClock.elapsedRealtime and advances with idleFor.
        controller.get().findViewById(R.id.level4Image).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpens(LevelActivity.class, "4", shadowOf(controller.get()).getNextStartedActivity());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(6, ShadowLog.getLogsForTag("Ads").size());
    }

    @Test
    public void menuOnEachScreenOpensLinksAndTheConsentForm() {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Kept so that each offline start below can be followed by a return to this connected
        // state.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        for (Class<? extends Activity> screen : List.of(MainActivity.class, LevelActivity.class, AdLoadingActivity.class)) {
            // Started offline, so no interstitial is held and the next resume requests one.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent().putExtra("Urwhpk9vsyg", "1")).setup();
            Activity activity = controller.get();
            shadowOf(Looper.getMainLooper()).idle();
            // Back online before the menu is used, so the requests at the later resume can be
            // filled and logged.
            shadowOf(connectivity).setActiveNetworkInfo(online);
            // A PopupMenu supplies an empty Menu for the activity's own onCreateOptionsMenu to
            // fill, so item order and titles can be read directly.
            Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
            activity.onCreateOptionsMenu(menu);
            assertEquals("Ad settings", menu.getItem(0).getTitle().toString());
            assertEquals(R.id.menuItemThirdLink, menu.getItem(2).getItemId());
            shadowOf(activity).clickMenuItem(R.id.menuItemSecondLink);
            Intent link = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(Uri.parse(activity.getString(R.string.secondLinkUrl)), link.getData());
            shadowOf(activity).clickMenuItem(R.id.menuItemThirdLink);
            assertEquals(Uri.parse(activity.getString(R.string.consentFormUrl)), shadowOf(activity).getNextStartedActivity().getData());

            shadowOf(activity).clickMenuItem(R.id.menuItemConsent);
            shadowOf(Looper.getMainLooper()).idle();
            // Item 1 is the second option the form was built with. After it is picked, the stored
            // choice must be false.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
            shadowOf(Looper.getMainLooper()).idle();
            // A missing key would give null here and fail, as would true.
            assertEquals(false, app.getSharedPreferences("Ozsfoybafa", 0).getAll().remove("M7uhywfozktfjf"));
            // Cleared so the next screen in the loop starts with no stored choice.
            app.getSharedPreferences("Ozsfoybafa", 0).edit().clear().commit();
            // The choice holds for this screen's next requests at once.
            controller.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            List<ShadowLog.LogItem> requests = ShadowLog.getLogsForTag("Ads");
            // The banner line is logged last in the round, so the interstitial's line is second
            // from the end.
            assertEquals("filled " + app.getString(R.string.interstitialAdUnitId) + " non-personalized", requests.get(requests.size() - 2).msg);

            // With no app to open a link, the item does nothing.
            shadowOf(app).checkActivities(true);
            // checkActivities(true) makes startActivity throw when nothing resolves the intent, so
            // this passes only if the click raises no exception.
            shadowOf(activity).clickMenuItem(R.id.menuItemSecondLink);
            shadowOf(app).checkActivities(false);
        }
    }
}
