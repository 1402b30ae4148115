/*
 * Runs the example end to end under Robolectric from a plain main method. main runs the Game test
 * through JUnit, prints any failure traces and exits with 0 or 1. The test starts the
 * StandInServer and registers an app, launches the splash, and advances the main looper past the
 * splash delay. It then launches the game with the intent the splash started. Finally it reports
 * whether the SDK's login dialog is present under its tag, and which activity the manifest
 * resolves for each WeChat callback class name.
 */
package com.example.game;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the example game on Android as Robolectric hosts it here, with the stand-in server:
 * the splash, the game, the SDK's login dialog.
 */
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Game.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The process status is 0 only when every test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static void say(String what) {
        System.out.println("[example] " + what);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(sdk = 35)
    public static class Game {
        @Test
        public void play() {
            StandInServer.start().registerApp("1001", "example-app-key");
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Two seconds of main-looper time match the 2 s the splash reports, so onSplashFinish
            // has started the game intent before it is read.
            ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
            // getNextStartedActivity gives null if the splash has not started anything yet.
            Intent game = shadowOf(splash).getNextStartedActivity();
            Activity activity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
            // Half a second more lets main-thread work posted during onCreate run before the
            // fragment manager is searched.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // twLoginDialog is the tag TwLoginControl gives both dialog variants. A null result
            // means no dialog was added, as when an automatic login with a saved account is under
            // way.
            DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("twLoginDialog");
            say("the SDK shows " + (dialog == null ? "no login dialog" : dialog.getClass().getSimpleName()
                    + (dialog.isVisible() ? ", visible" : ", not visible")));
            for (String answer : new String[] {"WXEntryActivity", "WXPayEntryActivity"}) {
                // resolveActivity reads the package's manifest. targetActivity is set only for
                // activity-alias entries, so a plain activity entry prints null.
                Intent wx = new Intent().setClassName(activity, "com.example.game.wxapi." + answer);
                android.content.pm.ResolveInfo to = activity.getPackageManager().resolveActivity(wx, 0);
                say("WeChat's answer to wxapi." + answer + " reaches " + (to == null ? "nothing" : to.activityInfo.targetActivity));
            }
        }
    }
}
