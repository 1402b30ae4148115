/*
 * Saves an account by logging in, logs out, and reopens the login dialog, whose password field the
 * test reads as the saved password. Typing that password plus x must bring the wrong-credentials
 * toast and no second login; the saved password must then log the same user id in as login two.
 */
package com.eltator.test;

import android.app.DialogFragment;
import android.widget.EditText;

import com.cs.master.entity.user.CSMasterGotUserInfo;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AccountLoginTest extends SdkTest {
    @Test
    public void savedAccountLogsInAndAWrongPasswordLogsInNobody() {
        CSMasterGotUserInfo first = loggedIn();
        sdk.logout(activity, null);
        gameLogin();
        DialogFragment dialog = dialog("twLoginDialog");
        EditText password = (EditText) view(dialog, "eltator_et_password");
        String saved = password.getText().toString();

        password.setText(saved + "x");
        view(dialog, "eltator_btn_login").performClick();
        waitFor(() -> "账号或密码错误".equals(lastToast()));
        assertEquals(1, logins.size());

        password.setText(saved);
        view(dialog, "eltator_btn_login").performClick();
        waitFor(() -> logins.size() == 2);
        assertEquals(first.getUserId(), ((CSMasterGotUserInfo) logins.get(1)).getUserId());
    }
}
