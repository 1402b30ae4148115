/*
 * Drives the float view singleton with synthetic touches on its icon and reads back which drawable
 * it shows and its window x. It checks the shrink to a left-edge icon, tap-to-expand, snapping to
 * the nearer screen edge after a drag, opening the user center and account switch, and hiding on
 * pause, showing on resume and closing on destroy.
 */
package com.eltator.test;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.eltator.gamesdk.dialog.TwLoginDialog_tencent;
import com.eltator.gamesdk.floatView.TwFloatView;
import com.eltator.gamesdk.utils.TwUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class FloatViewTest extends SdkTest {
    private static TwFloatView floatView() {
        return TwFloatView.getInstance();
    }

    private View icon() {
        return floatView().getContentView().findViewById(TwUtils.addRInfo("id", "img_floatwindows"));
    }

    // by size, as the float view may have picked the _qudao twins in an earlier test's channel
    private boolean shows(String drawable) {
        return icon().getBackground().getIntrinsicWidth()
                == activity.getDrawable(TwUtils.addRInfo("drawable", drawable)).getIntrinsicWidth();
    }

    private int x() {
        // x of the window layout params on the content view's root, that is, the window's
        // horizontal position.
        return ((WindowManager.LayoutParams) floatView().getContentView().getRootView().getLayoutParams()).x;
    }

    private void touch(float... actionAndX) {
        // Arguments come in pairs of action and x, so an odd count overruns the array; idle after
        // each event lets posted work settle.
        for (int i = 0; i < actionAndX.length; i += 2) {
            // Down time and event time are 0 and y is 0; the action travels as a float and is cast
            // back.
            icon().dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) actionAndX[i], actionAndX[i + 1], 0, 0));
            idle();
        }
    }

    @Test
    public void floatViewShrinksSnapsToAnEdgeOpensTheUserCenterAndSwitchesAccount() {
        List<CSMasterErrorInfo> lost = new ArrayList<>();
        sdk.setFloatViewSwitchAccountListener(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
            @Override
            public void onSuccess(CSMasterGotUserInfo info) {
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                lost.add(errorInfo);
            }
        });
        loggedIn();
        assertTrue(floatView().isShowing() && shows("eltator_toolbar_normalbtn"));
        // After a while the icon shrinks into the left-edge variant.
        waitFor(() -> shows("eltator_toolbar_normalbtn_left"));
        // A tap on the shrunk icon only restores the normal one; the user center stays closed.
        touch(ACTION_DOWN, 0, ACTION_UP, 0);
        assertTrue(shows("eltator_toolbar_normalbtn"));
        assertNull(dialog("twUserCenterDialog"));

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        touch(ACTION_DOWN, 0, ACTION_MOVE, width - 10, ACTION_UP, width - 10);
        // Released near the right edge, it snaps flush right: with a width of 1080 and a 100-pixel
        // view, x becomes 980.
        assertEquals(width - floatView().getContentView().getWidth(), x());
        touch(ACTION_DOWN, width - 10, ACTION_MOVE, 0, ACTION_UP, 0);
        assertEquals(0, x());
        touch(ACTION_DOWN, 0, ACTION_UP, 0);
        view(dialog("twUserCenterDialog"), "eltator_btn_switchaccount").performClick();
        assertNotNull(dialog("twLogoutAfterUpdataAccountDialog"));
        assertTrue(lost.isEmpty());
        // The listener fires later, not from the click itself.
        waitFor(() -> !lost.isEmpty());
        assertEquals(-1000103, lost.get(0).getCode());
        assertFalse(floatView().isShowing());
        gameLogin();
        // After the switch, the login dialog is the _tencent variant.
        assertTrue(dialog("twLoginDialog") instanceof TwLoginDialog_tencent);
    }

    @Test
    public void pauseHidesResumeShowsAndDestroyEndsTheFloatViewOfTheLatestLogin() {
        loggedIn();
        // Two logins, so the checks apply to the float view of the latest one.
        gameLogin();
        waitFor(() -> logins.size() == 2);
        sdk.onPause(activity);
        assertEquals(View.INVISIBLE, icon().getVisibility());
        sdk.onResume(activity);
        assertEquals(View.VISIBLE, icon().getVisibility());
        sdk.destroySDK(activity);
        assertFalse(floatView().isShowing());
    }
}
