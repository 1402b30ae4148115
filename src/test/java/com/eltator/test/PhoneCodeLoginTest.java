/*
 * Drives phone-number-and-code login through both login layouts: the default dialog opens a
 * separate dialog tagged "2", while channel "2" swaps the phone view into the login dialog itself.
 * Both paths share codeLogin. It walks the view through refusals for a missing code, a malformed
 * number and a wrong code, then logs in with the code the server recorded. Each refusal is checked
 * by the toast it raises.
 */
package com.eltator.test;

import android.app.DialogFragment;
import android.widget.EditText;

import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.eltator.gamesdk.net.status.TwBaseInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PhoneCodeLoginTest extends SdkTest {
    @Test
    public void tencentPhoneViewLogsInWithTheSentCodeOnly() {
        gameLogin();
        view(dialog("twLoginDialog"), "eltator_img_verificationcode").performClick();
        // The code dialog is looked up only after the click, because dialog() idles the looper
        // first so the fragment transaction has run.
        codeLogin(dialog("2"), "13800000001");
        // A successful login closes the code dialog, so its tag no longer resolves.
        assertNull(dialog("2"));
    }

    @Test
    public void tencentPhoneDialogKeepsItsViewWhenTheActivityIsRecreated() {
        gameLogin();
        view(dialog("twLoginDialog"), "eltator_img_verificationcode").performClick();
        // The field must be reassigned to the recreated activity, because dialog() searches the
        // current activity's fragment manager.
        activity = game.recreate().get();
        assertNotNull(view(dialog("2"), "eltator_phonenum_input"));
    }

    @Test
    public void qudaoPhoneToggleLogsInWithTheSentCodeOnly() {
        TwBaseInfo.gChannelId = "2";
        gameLogin();
        DialogFragment d = dialog("twLoginDialog");
        view(d, "eltator_tv_phonelogin").performClick();
        codeLogin(d, "13800000002");
    }

    private void codeLogin(DialogFragment d, String phone) {
        click(d, "eltator_btn_login_phonenum", "请先获取验证码");
        type(d, "eltator_phonenum_input", "123");
        // A three-digit number is refused before anything is sent, and the send button stays
        // enabled so the user can try again.
        click(d, "eltator_btn_getverificationcode", "手机号格式错误");
        assertTrue(view(d, "eltator_btn_getverificationcode").isEnabled());
        click(d, "eltator_btn_login_phonenum", "请先获取验证码");
        type(d, "eltator_phonenum_input", phone);
        click(d, "eltator_btn_getverificationcode", "发送验证码成功");
        // Unlike the refused send above, a successful send disables the button.
        assertFalse(view(d, "eltator_btn_getverificationcode").isEnabled());
        String code = server.lastCodeSentTo(phone);
        // Appending a digit gives a code that differs from the one sent, which must be refused.
        type(d, "eltator_verificationcode_input", code + "0");
        click(d, "eltator_btn_login_phonenum", "验证码错误");
        type(d, "eltator_verificationcode_input", code);
        // The final click bypasses click() and waits on the login callback list instead of on a
        // toast.
        view(d, "eltator_btn_login_phonenum").performClick();
        waitFor(() -> !logins.isEmpty());
        assertTrue(logins.get(0) instanceof CSMasterGotUserInfo);
        // The session's user name must be the phone number that logged in.
        assertEquals(phone, TwBaseInfo.gSessionObj.getUname());
    }

    private static void type(DialogFragment d, String id, String text) {
        ((EditText) view(d, id)).setText(text);
    }

    /**
     * Counts toasts before clicking, so an earlier toast with the same text cannot satisfy the
     * wait; only then is the latest toast's text compared.
     */
    private static void click(DialogFragment d, String id, String toast) {
        int shown = ShadowToast.shownToastCount();
        view(d, id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        assertEquals(toast, lastToast());
    }
}
