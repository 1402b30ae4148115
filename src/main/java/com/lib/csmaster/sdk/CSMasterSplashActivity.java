/*
 * Shows a full-screen splash for two seconds, then calls onSplashFinish, and passes the launcher's
 * creation and new intents on to TwAPI. The layout, view and image are looked up by resource name;
 * in landscape the activity fixes its orientation and swaps in a landscape image.
 */
package com.lib.csmaster.sdk;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cs.master.api.CSMasterActivity;
import com.eltator.gamesdk.TwAPI;

public abstract class CSMasterSplashActivity extends CSMasterActivity {

    private ImageView imageView;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TwAPI.getInstance().onLauncherCreate(this);
        // The title has to be removed before setContentView, so onSplashBefore and the layout come
        // after this.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        onSplashBefore(this, savedInstanceState);
        // Resources are resolved by name at run time, so the layout, view id and landscape
        // drawable must exist under these names in the app's package.
        setContentView(getResources().getIdentifier("csmaster_splash_9377", "layout", getPackageName()));
        imageView = (ImageView) findViewById(getResources().getIdentifier("iv_splash", "id", getPackageName()));


        if(CSMasterSDK.getInstance().masterConfig.isLandscape()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                    getResources().getIdentifier("bg_master_splash_land", "drawable",
                            getPackageName())));

        }

        // The Handler binds to the main looper. onDestroy cancels the delayed call, so a splash
        // that is left or recreated early finishes once, from the instance that is shown.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        TwAPI.getInstance().onLauncherNewIntent(intent);
    }
}
