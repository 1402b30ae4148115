/*
 * Checks how sessions end, plus two small utilities. into() gives a callback that appends the
 * success value or the error code to results, so outcomes compare as one string. A game-side
 * logout must succeed without firing the float switch-account listener, which only the SDK's own
 * logout after a new login triggers; quit must call the quit callback; the fast-click check and
 * the debug switch must behave as timed.
 */
package com.eltator.test;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.eltator.gamesdk.TwAPI;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.utils.IsFastClickUtils;
import com.eltator.logger.Logger;
import com.eltator.twsdk.ZFTSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LogoutQuitTest extends SdkTest {
    private final List<Object> results = new ArrayList<>();

    private <T> CSMasterCallBack<T> into() {
        return new CSMasterCallBack<T>() {
            @Override
            public void onSuccess(T t) {
                results.add(t);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                results.add(errorInfo.getCode());
            }
        };
    }

    @Test
    public void gameLogoutEndsTheSessionAndOnlyALoginRearmsTheFloatListener() {
        sdk.setFloatViewSwitchAccountListener(activity, into());
        loggedIn();
        sdk.logout(activity, into());
        assertEquals("[注销成功]", results.toString());
        // Float view hidden and the listener silent, as results holds only the logout message.
        assertFalse(TwFloatView.getInstance().isShowing());

        gameLogin();
        view(dialog("twLoginDialog"), "eltator_btn_login").performClick();
        waitFor(() -> logins.size() == 2);
        // SDK-side logout after a fresh login: the float listener now fails with -1000103.
        TwAPI.getInstance().logout(activity);
        assertEquals("[注销成功, -1000103]", results.toString());
    }

    @Test
    public void quitReachesTheGamesQuitCallback() {
        sdk.quit(activity, new CSMasterQuitCallBack() {
            @Override
            public void quit() {
                results.add("quit");
            }

            @Override
            public void cancel() {
                results.add("cancel");
            }
        });
        assertEquals("[quit]", results.toString());
    }

    @Test
    public void aClickWithinTheDelayIsFastAndTheDebugSwitchTurnsLogsOnAndOff() {
        IsFastClickUtils.isFastClick(0);
        // A second click inside a 60000 ms window counts as fast; with a 0 ms window it does not.
        assertTrue(IsFastClickUtils.isFastClick(60000));
        assertFalse(IsFastClickUtils.isFastClick(0));

        // Logs go through only while debug is on.
        ZFTSdk.switchDebug(true);
        ZFTSdk.getInstance();
        Logger.d("zft on");
        ZFTSdk.switchDebug(false);
        Logger.d("zft off");
        String logs = ShadowLog.getLogs().toString();
        assertTrue(logs.contains("zft on"));
        assertFalse(logs.contains("zft off"));
    }
}
