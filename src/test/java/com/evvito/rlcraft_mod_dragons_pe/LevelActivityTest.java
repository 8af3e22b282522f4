/*
 * Robolectric tests of LevelActivity, plus helpers that AdLoadingActivityTest also uses.
 * assertShowsImage compares a screen's image with an asset, and runStagesAndContinue presses
 * Start, polls until Continue appears and presses it. The tests follow level 3 from MainActivity
 * through both stages to AdLoadingActivity, and check the rating dialog: a low rating shows a
 * toast, a high one opens the store page, and the dialog appears only once.
 */
package com.evvito.rlcraft_mod_dragons_pe;

import static com.evvito.rlcraft_mod_dragons_pe.MainActivityTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LevelActivityTest {

    static void assertShowsImage(Activity activity, String asset) {
        ImageView image = activity.findViewById(R.id.previewImage);
        // The folder prefix is added here. sameAs compares size and pixels, so the check fails if
        // the preview shows a different asset or none at all.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(AdLoadingActivity.loadBitmapFromAssets(activity, "Whzw2y1f3i/" + asset)));
    }

    /** Presses Start and lets both progress stages run until Continue shows, then presses Continue. */
    static void runStagesAndContinue(Activity activity) throws InterruptedException {
        activity.findViewById(R.id.startButton).performClick();
        View continueButton = activity.findViewById(R.id.continueButton);
        // The stages run on a real worker thread, so this sleeps in real time and then idles the
        // looper to apply the posted updates. 6000 rounds of 10 ms allow about 60 s, above the
        // slowest run of 0.971 + 35.2 + 1.233 + 20.2 ≈ 57.6 s.
        for (int i = 0; i < 6000 && continueButton.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If polling ran out, the text is not the final message and this assertion fails.
        assertEquals(activity.getString(R.string.secondStageDone), ((TextView) activity.findViewById(R.id.progressText)).getText().toString());
        continueButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void rate(int stars) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void levelScreenRunsBothStagesAndHandsTheLevelOn() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The level 3 button gives the id "3", which the image name and the handed-on intent both
        // carry.
        main.findViewById(R.id.level3Button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertShowsImage(level, "ndicd2t1xwf213.jpg");
        runStagesAndContinue(level);
        assertOpens(AdLoadingActivity.class, "3", shadowOf(level).getNextStartedActivity());
    }

    @Test
    public void lowRatingThanksAndThePromptComesOnce() {
        Intent intent = new Intent().putExtra("Urwhpk9vsyg", "1");
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, intent).setup().get();
        rate(2);
        assertEquals(level.getString(R.string.lowRatingMessage), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(level).getNextStartedActivity());
        // A second start finds the stored flag, so the count of shown dialogs stays at 1.
        Robolectric.buildActivity(LevelActivity.class, intent).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void highRatingOpensTheStorePage() {
        LevelActivity level = Robolectric.buildActivity(LevelActivity.class, new Intent().putExtra("Urwhpk9vsyg", "1")).setup().get();
        rate(5);
        assertEquals("market://details?id=com.evvito.rlcraft_mod_dragons_pe", shadowOf(level).getNextStartedActivity().getDataString());
    }
}
