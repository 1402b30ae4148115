/*
 * Checks quick registration from both the default dialog and the channel "2" dialog. Each
 * registration must log in a new account and be reported to a recorder that is swapped into
 * LogReportUtils by reflection.
 */
package com.eltator.test;

import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.eltator.gamesdk.net.model.FastRegResult;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.LoginInfoUtils;
import com.eltator.gamesdk.utils.SPUtils;
import com.eltator.logreport.LogReportUtils;
import com.eltator.logreport.sdk.LogReportSDK;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

public class RegisterTest extends SdkTest {
    /**
     * Keeps the user name from each registration report instead of sending it anywhere.
     */
    static class Reports extends LogReportSDK {
        final List<String> registered = new ArrayList<>();

        @Override
        public void onRegisterReport(FastRegResult result) {
            registered.add(result.getUname());
        }
    }

    @Test
    public void quickRegisterInBothDialogsLogsInANewAccountAndReportsIt() throws Exception {
        Reports reports = new Reports();
        // Replaces the static instance so the SDK's registration reports reach this recorder.
        Field instance = LogReportUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, reports);

        CSMasterGotUserInfo first = loggedIn();
        sdk.logout(activity, null);
        TwBaseInfo.gChannelId = "2";
        // Turns off auto-login so the second gameLogin shows the login dialog again instead of
        // reusing the first account.
        SPUtils.put(activity, "isautologin", false);
        gameLogin();
        view(dialog("twLoginDialog"), "eltator_tv_registeraccount").performClick();
        view(dialog("twLoginDialog"), "eltator_btn_register").performClick();
        // logins already holds the first account, so the second registration brings it to two.
        waitFor(() -> logins.size() == 2);

        assertNull(dialog("twLoginDialog"));
        assertNotEquals(first.getUserId(), ((CSMasterGotUserInfo) logins.get(1)).getUserId());
        assertEquals(2, reports.registered.size());
        // The newest registered name must head the saved login list.
        assertEquals(reports.registered.get(1), LoginInfoUtils.getLoginInfoFromSDCard().get(0).getUname());
    }
}
