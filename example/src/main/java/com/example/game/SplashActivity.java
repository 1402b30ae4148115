/*
 * Serves as the launcher: the SDK's splash activity runs first, and when it finishes this subclass
 * opens GameActivity and calls finish, so back does not return to the splash.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lib.csmaster.sdk.CSMasterSplashActivity;

/**
 * The game's launcher: the SDK's splash, then the game.
 */
public class SplashActivity extends CSMasterSplashActivity {

    @Override
    protected void onSplashBefore(Activity activity, Bundle savedInstanceState) {
        Start.say("splash: shown for 2 s");
    }

    @Override
    protected void onSplashFinish() {
        Start.say("splash: finished, opening the game");
        startActivity(new Intent(this, GameActivity.class));
        finish();
    }
}
