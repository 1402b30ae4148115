/*
 * Covers auto-login from the saved account list: a saved account skips the dialog, while a false
 * isautologin preference or a server refusal shows it, and saving orders accounts by recency.
 */
package com.eltator.test;

import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.eltator.gamesdk.net.model.LoginReturn;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AutoLoginTest extends SdkTest {
    @Test
    public void savedAccountLogsInWithoutTheDialogUnlessTheUserWentBackToTheLoginTypes() {
        CSMasterGotUserInfo first = loggedIn();
        gameLogin();
        // The second login comes with no click, so it must be automatic.
        waitFor(() -> logins.size() == 2);
        assertEquals(first.getUserId(), ((CSMasterGotUserInfo) logins.get(1)).getUserId());

        SPUtils.put(activity, "isautologin", false);
        gameLogin();
        assertNotNull(dialog("twLoginDialog"));
        // Still two: showing the dialog adds no login by itself.
        assertEquals(2, logins.size());
    }

    @Test
    public void aFailedAutoLoginShowsTheServersMessageAndTheDialog() {
        // A name the test server doesn't know, so auto-login is refused.
        LoginInfoUtils.saveLoginInfoToSDCard("gone", "x");
        gameLogin();
        waitFor(() -> dialog("twLoginDialog") != null);
        assertEquals("账号或密码错误", lastToast());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void savedAccountsKeepTheMostRecentFirstWithoutDuplicates() {
        LoginInfoUtils.saveLoginInfoToSDCard("a", "1");
        LoginInfoUtils.saveLoginInfoToSDCard("b", "2");
        LoginInfoUtils.saveLoginInfoToSDCard("a", "3");
        List<LoginReturn> saved = LoginInfoUtils.getLoginInfoFromSDCard();
        // Saving a, b, then a again leaves two entries: a first with its newest password 3, then
        // b.
        assertEquals(2, saved.size());
        assertEquals("a", saved.get(0).getUname());
        assertEquals("3", saved.get(0).getP());
    }
}
