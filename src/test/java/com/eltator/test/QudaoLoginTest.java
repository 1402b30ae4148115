/*
 * Runs the login dialog on a narrow screen and checks its layout. Under channel "2", each tab
 * click must leave exactly one child in the control box, of the expected view class, with the
 * dialog kept wide enough. In both the channel and default dialogs, every choice label must fit on
 * one line.
 */
package com.eltator.test;

import android.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltator.gamesdk.login.TwLoginByAccountView_qudao;
import com.eltator.gamesdk.login.TwLoginByPhoneNunView_qudao;
import com.eltator.gamesdk.login.TwLoginByPhoneOneKeyEnterView_qudao;
import com.eltator.gamesdk.login.TwRegisterQuickView_qudao;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** On a small phone; SdkTest's native graphics measure real text, so a label that wraps has more than one line. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QudaoLoginTest extends SdkTest {
    @Test
    public void theChoicesSwapTheChildViewAndPhoneTogglesBetweenCodeAndSms() {
        TwBaseInfo.gChannelId = "2";
        gameLogin();
        DialogFragment dialog = dialog("twLoginDialog");
        ViewGroup box = (ViewGroup) view(dialog, "eltator_linearlayout_logincontrol");
        // Step i clicks tabs[i] and expects shown[i]. The first step clicks nothing and checks the
        // initial view. The two phonelogin clicks move from the code view to the one-key view, and
        // alreadyaccount returns to account login.
        String[] tabs = {null, "registeraccount", "phonelogin", "phonelogin", "alreadyaccount"};
        Class<?>[] shown = {TwLoginByAccountView_qudao.class, TwRegisterQuickView_qudao.class,
                TwLoginByPhoneNunView_qudao.class, TwLoginByPhoneOneKeyEnterView_qudao.class, TwLoginByAccountView_qudao.class};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] != null) {
                view(dialog, "eltator_tv_" + tabs[i]).performClick();
                // Idles the main looper so any work queued by the click has run before the box is
                // read.
                idle();
            }
            assertEquals(1, box.getChildCount());
            assertEquals(shown[i], box.getChildAt(0).getClass());
            // The dialog must stay at least 300 dp wide; density converts dp to pixels, e.g. 300 ×
            // 2.0 = 600 px at xhdpi.
            assertTrue(dialog.getView().getWidth() >= 300 * activity.getResources().getDisplayMetrics().density);
            for (String tab : new String[] {"phonelogin", "alreadyaccount", "registeraccount"}) {
                // getLineCount() reflects real text measurement here, so a label squeezed by the
                // narrow screen would report 2.
                assertEquals(1, ((TextView) view(dialog, "eltator_tv_" + tab)).getLineCount());
            }
        }
    }

    @Test
    public void theTencentDialogsLoginChoicesKeepTheirLabelsOnOneLine() {
        gameLogin();
        // The QQ icon's grandparent is the row of login choices; in each child group, the second
        // child is read as the label.
        ViewGroup choices = (ViewGroup) view(dialog("twLoginDialog"), "eltator_img_qqlogin").getParent().getParent();
        for (int i = 0; i < choices.getChildCount(); i++) {
            assertEquals(1, ((TextView) ((ViewGroup) choices.getChildAt(i)).getChildAt(1)).getLineCount());
        }
    }
}
