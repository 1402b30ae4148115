/*
 * Base for every test: before each test it registers app 1001 with the server, starts a plain
 * activity through Robolectric and hands it to the CSMasterSDK instance. Helpers drive the UI only
 * through the main looper. gameLogin starts the login flow, dialog and view find fragments by tag
 * and views by resource name, and waitFor pumps the looper until answers from network threads
 * arrive.
 */
package com.eltator.test;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.eltator.gamesdk.utils.TwUtils;
import com.lib.csmaster.sdk.CSMasterSDK;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The game's side for the tests: an activity with CSMasterSDK set up as the aggregator does,
 * the stand-in server, and what the game's callbacks got.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // one mode for all, so all share one sandbox and its stand-in server
public abstract class SdkTest {
    /**
     * Static, so one server serves every subclass; data it records can remain from earlier tests.
     */
    protected static final StandInServer server = StandInServer.start();
    protected ActivityController<Activity> game;
    protected Activity activity;
    /**
     * Tests that change state on this object, such as SplashTest's landscape flag, reset it
     * afterwards.
     */
    protected final CSMasterSDK sdk = CSMasterSDK.getInstance();
    /**
     * A fresh list for each test, appended to in callback order, so index 0 is the first result.
     */
    protected final List<Object> logins = new ArrayList<>();

    @Before
    public void setUpGame() {
        // Registered before every test; the same id and key reappear in TokenCheckTest's expected
        // signature.
        server.registerApp("1001", "k3y4test");
        // setup() takes the activity through create, start and resume before the SDK is given it.
        activity = (game = Robolectric.buildActivity(Activity.class).setup()).get();
        sdk.initGameActivity(activity);
        sdk.onCreate(activity);
    }

    /** Calls the game's login; successes land in logins as the user, failures as the error. */
    protected void gameLogin() {
        sdk.login(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo info) {
                logins.add(info);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                logins.add(errorInfo);
            }
        });
        // Idles so the login dialog is showing before the caller looks for it.
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (server answers come from other threads). */
    protected static void waitFor(Callable<Boolean> condition) {
        try {
            // Polls every 20 ms for up to 15 s of wall time, idling the main looper each round so
            // callbacks posted from network threads can run. A condition that throws fails the
            // test with its cause.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                idle();
                if (condition.call()) {
                    return;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Reached only when 15 s pass without the condition holding.
        fail("timed out");
    }

    protected DialogFragment dialog(String tag) {
        // Idling first runs pending fragment transactions so a just-shown dialog can be found; an
        // unknown tag gives null.
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    protected static View view(DialogFragment dialog, String id) {
        // Looks the id up by name through TwUtils.addRInfo; a name with no view in the dialog
        // gives null, which SmsLoginTest uses to tell which view is showing.
        return dialog.getView().findViewById(TwUtils.addRInfo("id", id));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Logs in a fresh account through the login dialog's quick registration. */
    protected CSMasterGotUserInfo loggedIn() {
        gameLogin();
        // Clicks register on the dialog's initial view and returns logins.get(0), so logins must
        // be empty before the call.
        view(dialog("twLoginDialog"), "eltator_btn_register").performClick();
        waitFor(() -> !logins.isEmpty());
        return (CSMasterGotUserInfo) logins.get(0);
    }
}
