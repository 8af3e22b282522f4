/*
 * Checks how ConsentActivity, the launcher, gathers the ad choice before handing on to
 * MainActivity. startApp answers any shown form with its non-personalized item, then checks the
 * hand-off and that ConsentActivity finishes. The tests cover a first start, a cancelled form, a
 * status already stored in ConsentInformation and a start with no network. Each checks the value
 * stored under the preference key that LevelActivity also reads, and two of them build
 * MainActivity to check its ad requests or its layout.
 */
package com.evvito.rlcraft_mod_dragons_pe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConsentActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the activity that the package manager's launch intent names and returns the intent it hands on. */
    private Intent startApp() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ConsentActivity.class.getName(), launch.getComponent().getClassName());
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // A form appears only when consent must be asked; with a stored status or no network the
        // dialog is null and no item is clicked.
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        if (form != null) {
            // Item 1 must be the non-personalized option, and clicking it records that choice.
            assertEquals("Non-personalized ads", shadowOf(form).getItems()[1]);
            shadowOf(form).clickOnItem(1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(consent).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(consent.isFinishing());
        return next;
    }

    /**
     * Reads the raw stored value, which is null when nothing has been stored.
     */
    private Object storedChoice() {
        return app.getSharedPreferences("Ozsfoybafa", 0).getAll().get("M7uhywfozktfjf");
    }

    @Test
    public void firstStartAsksAndMainActivityFollowsTheChoice() {
        Intent next = startApp();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());
        assertEquals(false, storedChoice());
        Robolectric.buildActivity(MainActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity must log exactly two lines under the Ads tag, and each must end in "
        // non-personalized", following the false stored above.
        assertEquals(2, ShadowLog.getLogsForTag("Ads").size());
        for (ShadowLog.LogItem request : ShadowLog.getLogsForTag("Ads")) {
            assertTrue(request.msg, request.msg.endsWith(" non-personalized"));
        }
    }

    @Test
    public void dismissedFormGoesOnNonPersonalized() {
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling skips any item click, yet the app still moves on and stores false.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(consent).getNextStartedActivity().getComponent().getClassName());
        assertEquals(false, storedChoice());
    }

    @Test
    public void storedStatusGoesStraightOn() {
        // Stored before the start, so no form is shown and the value stored is true.
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(true, storedChoice());
    }

    @Test
    public void withoutNetworkGoesOnNonPersonalizedAndShowsTheLevels() {
        // Clearing the active network makes the device look offline to the app.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Intent next = startApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(false, storedChoice());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.contentLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.bannerAdView).getVisibility());
        // No lines under the Ads tag means no ad request was made while offline.
        assertTrue(ShadowLog.getLogsForTag("Ads").isEmpty());
    }
}
