/*
 * Covers one-key login by SMS. With no SIM the enter button only toasts; once a SIM is ready it
 * sends a text, whose body the test hands to the server. The view then polls the server until it
 * answers with a login. The view is reached three ways: the default dialog's one-key dialog tagged
 * "1", the channel "2" phone tab clicked twice, and TwOneKeyEnterDialog shown directly. The tests
 * also check that running out of retries, or a poll that fails, returns to the phone-number view.
 */
package com.eltator.test;

import android.app.Dialog;
import android.app.DialogFragment;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.eltator.gamesdk.dialog.TwOneKeyEnterDialog;
import com.eltator.gamesdk.net.http.TwHttpUtils;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.net.UnknownHostException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SmsLoginTest extends SdkTest {
    @Test
    public void tencentOneKeyViewPollsUntilTheServerHasTheSms() {
        DialogFragment d = oneKeyDialog();
        String sms = sendSms(view(d, "eltator_img_entermoment"));
        // For these 3 s the server lacks the SMS, so polling must not log in.
        sleep(3000);
        assertTrue(logins.isEmpty());
        server.receiveSms(sms);
        waitFor(() -> logins.size() == 1);
        // The one-key dialog closes once the login succeeds.
        assertNull(dialog("1"));
    }

    @Test
    public void qudaoOneKeyViewLogsInWithTheSms() {
        TwBaseInfo.gChannelId = "2";
        gameLogin();
        DialogFragment d = dialog("twLoginDialog");
        view(d, "eltator_tv_phonelogin").performClick();
        // The first click shows the code view and the second the one-key view, as QudaoLoginTest
        // checks.
        view(d, "eltator_tv_phonelogin").performClick();
        server.receiveSms(sendSms(view(d, "eltator_img_entermoment")));
        waitFor(() -> logins.size() == 1);
    }

    @Test
    public void oneKeyEnterDialogLogsInWithTheSms() {
        gameLogin();
        // Shown over the dialog opened by gameLogin, whose callback receives this login.
        new TwOneKeyEnterDialog().show(activity.getFragmentManager(), "oneKey");
        server.receiveSms(sendSms(view(dialog("oneKey"), "eltator_img_entermoment")));
        waitFor(() -> logins.size() == 1);
    }

    @Test
    public void usedUpRetriesGoBackToThePhoneNumberView() {
        DialogFragment d = oneKeyDialog();
        sendSms(view(d, "eltator_img_entermoment"));
        long start = System.currentTimeMillis();
        // The SMS never reaches the server, so polling must still be running after 10 s. It may
        // return to the phone-number view only after more than 11.5 s in total.
        sleep(10000);
        assertNull(view(d, "eltator_phonenum_input"));
        waitFor(() -> view(d, "eltator_phonenum_input") != null);
        assertTrue(System.currentTimeMillis() - start > 11500);
        // The fallback ends with the toast about the SIM card and SMS permission.
        assertEquals("请确认SIM卡能正常使用并且短信权限已经打开", lastToast());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void aFailedPollClosesTheLoadingDialogAndGoesBackToThePhoneNumberView() throws Exception {
        // Swaps TwHttpUtils' client for one whose DNS lookup always throws, so every poll request
        // fails; the finally block restores the original so later tests still reach the server.
        Field client = TwHttpUtils.class.getDeclaredField("client");
        client.setAccessible(true);
        Object online = client.get(TwHttpUtils.getInstance());
        client.set(TwHttpUtils.getInstance(), new OkHttpClient.Builder().dns(host -> {
            throw new UnknownHostException(host);
        }).build());
        try {
            failedPollGoesBack(oneKeyDialog());
            TwBaseInfo.gChannelId = "2";
            gameLogin();
            DialogFragment d = dialog("twLoginDialog");
            view(d, "eltator_tv_phonelogin").performClick();
            view(d, "eltator_tv_phonelogin").performClick();
            failedPollGoesBack(d);
        } finally {
            client.set(TwHttpUtils.getInstance(), online);
        }
        // Neither failing path may reach the login callback.
        assertTrue(logins.isEmpty());
    }

    private void failedPollGoesBack(DialogFragment d) {
        sendSms(view(d, "eltator_img_entermoment"));
        // The latest dialog right after sending is the loading dialog, which must be closed once
        // the view is back at phone entry.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> view(d, "eltator_phonenum_input") != null);
        assertFalse(loading.isShowing());
    }

    private DialogFragment oneKeyDialog() {
        gameLogin();
        view(dialog("twLoginDialog"), "eltator_img_onekeyenter").performClick();
        return dialog("1");
    }

    private String sendSms(View button) {
        // Clears the last sent message so a null below proves the no-SIM click sent nothing.
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentTextMessageParams();
        TelephonyManager tm = activity.getSystemService(TelephonyManager.class);
        // With the SIM absent, the click must only toast. After the SIM is set ready, the second
        // click sends, and its text is returned for the caller to deliver or withhold.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        button.performClick();
        assertEquals("您的手机没有可用的SIM卡", lastToast());
        assertNull(sms.getLastSentTextMessageParams());
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        button.performClick();
        return sms.getLastSentTextMessageParams().getText();
    }

    private static void sleep(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Sleeps by polling through waitFor, so the main looper keeps running and the view's timed
        // polls happen during the pause. Because waitFor gives up after 15 s, a pause that long
        // would fail the test.
        waitFor(() -> System.currentTimeMillis() >= end);
    }
}
