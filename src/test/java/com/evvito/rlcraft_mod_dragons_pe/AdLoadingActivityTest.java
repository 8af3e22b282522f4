/*
 * Drives AdLoadingActivity through Robolectric. For level id "5" it checks the image, runs both
 * progress stages and presses Continue, then opens DetailActivity for the same id and checks its
 * label and its image from set 3. A second test checks that finish() on both LevelActivity and
 * AdLoadingActivity shows a held interstitial before closing, and that the screen still closes
 * when that ad has expired.
 */
package com.evvito.rlcraft_mod_dragons_pe;

import static com.evvito.rlcraft_mod_dragons_pe.LevelActivityTest.assertShowsImage;
import static com.evvito.rlcraft_mod_dragons_pe.LevelActivityTest.runStagesAndContinue;
import static com.evvito.rlcraft_mod_dragons_pe.MainActivityTest.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoadingActivityTest {

    @Test
    public void stagesThenDetailShowsTheLevel() throws InterruptedException {
        AdLoadingActivity loading = Robolectric.buildActivity(AdLoadingActivity.class, new Intent().putExtra("Urwhpk9vsyg", "5")).setup().get();
        // The expected asset puts set "2" before the id "5"; DetailActivity's puts "3" there,
        // giving ndicd2t1xwf235.jpg.
        assertShowsImage(loading, "ndicd2t1xwf225.jpg");
        runStagesAndContinue(loading);
        Intent toDetail = shadowOf(loading).getNextStartedActivity();
        assertOpens(DetailActivity.class, "5", toDetail);

        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, toDetail).setup().get();
        assertEquals(detail.getString(R.string.levelLabelPrefix) + " # 5", ((TextView) detail.findViewById(R.id.levelLabel)).getText().toString());
        assertShowsImage(detail, "ndicd2t1xwf235.jpg");
    }

    @Test
    public void leavingShowsALoadedInterstitialFirst() {
        for (Class<? extends Activity> screen : List.of(LevelActivity.class, AdLoadingActivity.class)) {
            Activity activity = Robolectric.buildActivity(screen, new Intent().putExtra("Urwhpk9vsyg", "1")).setup().get();
            activity.finish();
            // Not yet finishing right after finish(), because the interstitial held since setup is
            // shown first. Idling the main looper lets the ad callbacks run through to
            // super.finish().
            assertFalse(activity.isFinishing());
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());

            // An expired interstitial fails to show, and the screen still closes.
            activity = Robolectric.buildActivity(screen, new Intent().putExtra("Urwhpk9vsyg", "1")).setup().get();
            // Advancing the main looper clock by two hours ages the held ad before finish() tries
            // to show it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
            activity.finish();
            // At most 10 queued tasks are run, so the test ends instead of spinning if the screen
            // never closes.
            for (int i = 0; i < 10 && !activity.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(activity.isFinishing());
        }
    }
}
