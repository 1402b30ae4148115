/*
 * Hosts the game screen and forwards each Android lifecycle step to the one CSMasterSDK instance,
 * printing what the SDK reports through Start.say. onCreate initialises the SDK with this
 * activity, registers a listener for account switches from the floating view, then starts login.
 * Both results arrive through callbacks built by printer. Every other override calls super first
 * and then hands the same activity and arguments to the matching SDK method, so the SDK sees the
 * activity's states in the order Android delivers them.
 */
package com.example.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;

/**
 * The game: drives CSMasterSDK as the aggregator does and prints what the SDK reports.
 */
public class GameActivity extends Activity {
    /**
     * Held once per activity; getInstance supplies the SDK object that every override below talks
     * to.
     */
    private final CSMasterSDK sdk = CSMasterSDK.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Start.say("game: initialising the SDK");
        // Initialisation and onCreate come before the listener and login calls, so the SDK already
        // has the activity when it is asked to show anything.
        sdk.initGameActivity(this);
        sdk.onCreate(this);
        sdk.setFloatViewSwitchAccountListener(this, printer("float view switch account"));
        Start.say("game: login");
        sdk.login(this, printer("login"));
    }

    /**
     * Builds one callback per purpose. The label passed as what prefixes each printed line, so
     * "login" prints, for example, "login: user 42, token abc" on success.
     */
    private static CSMasterCallBack<CSMasterGotUserInfo> printer(final String what) {
        return new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo info) {
                Start.say(what + ": user " + info.getUserId() + ", token " + info.getToken());
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                Start.say(what + " failed: " + errorInfo.getCode() + " " + errorInfo.getMessage());
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroySDK is the SDK call paired with this activity's onDestroy.
        sdk.destroySDK(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(this, newConfig);
    }
}
