/*
 * Tests the splash activity through a subclass that measures, in uptime, the gap between
 * onSplashBefore and onSplashFinish. It checks the image shown, that finishing comes exactly 2 s
 * later, that a splash destroyed early never finishes, and that the landscape flag picks the land
 * image and orientation.
 */
package com.eltator.test;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.eltator.gamesdk.utils.TwUtils;
import com.lib.csmaster.sdk.CSMasterSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.os.SystemClock.uptimeMillis;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

public class SplashTest extends SdkTest {
    public static class Splash extends CSMasterSplashActivity {
        /**
         * Set to minus the uptime at start and increased by the uptime at finish, so it holds the
         * elapsed time: before at 100 gives -100, finish at 2100 gives 2000. It stays negative if
         * finish never runs.
         */
        long finishedAfter;

        @Override
        protected void onSplashBefore(Activity activity, Bundle savedInstanceState) {
            finishedAfter = -uptimeMillis();
        }

        @Override
        protected void onSplashFinish() {
            finishedAfter += uptimeMillis();
        }
    }

    /**
     * sdk is the shared instance from getInstance, so the landscape flag is reset after every test
     * to keep it out of the others.
     */
    @After
    public void portrait() {
        sdk.masterConfig.setLandscape(false);
    }

    private static boolean shows(Splash s, String drawable) {
        ImageView image = s.findViewById(TwUtils.addRInfo("id", "iv_splash"));
        // Compares pixels with a fresh decode of the named drawable, since the two drawable
        // objects differ even when the image is the same.
        return ((BitmapDrawable) image.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(s.getResources(), TwUtils.addRInfo("drawable", drawable)));
    }

    @Test
    public void splashShowsItsLayoutForTwoSecondsThenFinishes() {
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(shows(s, "bg_master_splash"));
        // In Robolectric's paused looper mode, idling for 5 s advances the system clock, so
        // uptimeMillis moves with it and the measured gap comes out exact.
        idleMainLooper(5, SECONDS);
        assertEquals(2000, s.finishedAfter);
    }

    @Test
    public void aSplashLeftBeforeTwoSecondsDoesNotFinish() {
        // The activity is destroyed before the looper runs, so its pending finish must never fire.
        Splash s = Robolectric.buildActivity(Splash.class).setup().pause().stop().destroy().get();
        idleMainLooper(5, SECONDS);
        assertTrue(s.finishedAfter < 0);
    }

    @Test
    public void landscapeSplashShowsTheLandImageInLandscape() {
        sdk.masterConfig.setLandscape(true);
        Splash s = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(shows(s, "bg_master_splash_land"));
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, s.getRequestedOrientation());
    }
}
