package com.eltator.test;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.BroadCastUtils;
import com.eltator.twsdk.ZFTSdk;
import com.eltator.twsdk.order.wxwap.WXH5PayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayTest extends SdkTest {
    private final List<Object> results = new ArrayList<>();

    @Before
    public void weChatInstalledAndLoggedIn() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wx);
        resetPayClock();
        loggedIn();
    }

    /**
     * Zeroes the SDK's private startTime; the test shows that a pay right after another is dropped
     * unless this runs first.
     */
    private void resetPayClock() throws Exception {
        Field startTime = CSMasterBaseSDK.class.getDeclaredField("startTime");
        startTime.setAccessible(true);
        startTime.setLong(sdk, 0);
    }

    private void pay(List<Object> into, String amount) {
        CSMasterPlatformSubUserInfo role = new CSMasterPlatformSubUserInfo();
        role.setGameLevel("10");
        role.setRoleId("r1");
        CSMasterCpPayInfo info = new CSMasterCpPayInfo();
        info.setAmount(amount);
        info.setProductName("gems");
        info.setZoneId("z1");
        info.setCpUserInfo(role);
        sdk.doPayBySDK(activity, info, new CSMasterCallBack<Bundle>() {
            @Override
            public void onSuccess(Bundle b) {
                // Success hands back the order id under key_order_id; failures record the error
                // code.
                into.add(b.getString("key_order_id"));
            }

            @Override
            public void onFailed(CSMasterErrorInfo e) {
                into.add(e.getCode());
            }
        });
    }

    /**
     * Pay pages start for a result, so they show up there, not in the plain started list.
     */
    private Intent payPage() {
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static String tradeNo(Intent page) throws Exception {
        // The trade number comes from the request_order JSON extra, the same one the page's query
        // later parses.
        return new JSONObject(page.getStringExtra("request_order")).getString("out_trade_no");
    }

    /** The user on the pay page: off to WeChat, pays (or not) there, comes back. */
    private Object payOnPage(Consumer<String> payer) throws Exception {
        Intent intent = payPage();
        ActivityController<WXH5PayActivity> page = Robolectric.buildActivity(WXH5PayActivity.class, intent).setup();
        WebView web = (WebView) ((ViewGroup) page.get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(intent.getStringExtra("pay_url"), shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?x=1");
        assertEquals(Intent.ACTION_VIEW, shadowOf(page.get()).getNextStartedActivityForResult().intent.getAction());
        // The payer marks the trade paid or failed, or leaves it unpaid, before the resume
        // triggers the query.
        payer.accept(tradeNo(intent));
        page.pause().resume();
        waitFor(() -> !results.isEmpty());
        // Removing the result leaves results empty for the next payOnPage wait.
        return results.remove(0);
    }

    @Test
    public void paidOrderReachesTheGameWithTheAggregatorOrderId() throws Exception {
        pay(results, "600");
        // An aggregator id of eltator_ followed by digits, e.g. eltator_42.
        assertTrue(((String) payOnPage(server::markPaid)).matches("eltator_\\d+"));
    }

    @Test
    public void unpaidIsCancelFailedIsFailureAndASecondPayAtOnceIsDropped() throws Exception {
        pay(results, "600");
        List<Object> dropped = new ArrayList<>();
        // Started at once, inside the pay clock, so it must never call back.
        pay(dropped, "600");
        // Left unpaid, the result is -100200.
        assertEquals(-100200, payOnPage(no -> { }));
        assertEquals(Arrays.asList(), dropped);
        // Resets the clock so the next pay is not dropped too.
        resetPayClock();
        pay(results, "600");
        assertEquals(-100201, payOnPage(server::markFailed));
    }

    @Test
    public void payAgainBroadcastStartsTheLastPaymentAgain() throws Exception {
        pay(results, "600");
        String first = tradeNo(payPage());
        activity.sendBroadcast(new Intent(BroadCastUtils.ACTION));
        // The broadcast starts a new pay page with a new trade number.
        assertNotEquals(first, tradeNo(payPage()));
    }

    @Test
    public void aQqUserPaysAndALoggedOutOneIsRefused() throws Exception {
        sdk.logout(activity, null);
        pay(results, "600");
        waitFor(() -> !results.isEmpty());
        // Logged out, the pay fails at once with -100201 and a login-expired toast.
        assertEquals(-100201, results.remove(0));
        assertEquals("登录已失效", lastToast());
        gameLogin();
        view(dialog("twLoginDialog"), "eltator_img_qqlogin").performClick();
        String[] qq = server.qqAuthorize();
        // Answers the QQ login activity with the openid and token the test server issued, using
        // the request code the SDK started it with.
        sdk.onActivityResult(activity, shadowOf(activity).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK,
                new Intent().putExtra("response", new JSONObject().put("openid", qq[0]).put("access_token", qq[1]).toString()));
        waitFor(() -> logins.size() == 2);
        resetPayClock();
        pay(results, "600");
        assertTrue(((String) payOnPage(server::markPaid)).matches("eltator_\\d+"));
    }

    @Test
    public void interruptPayRightAfterTheH5PayStartsOpensNoPayPage() {
        pay(results, "600");
        waitFor(() -> {
            ZFTSdk.getInstance().interruptPay(); // at once once the SDK order is in and the H5 pay started
            return !results.isEmpty();
        });
        // Interrupted right after the H5 pay starts: -100201, and no pay page was started.
        assertEquals(-100201, results.get(0));
        assertNull(shadowOf(activity).peekNextStartedActivityForResult());
    }

    @Test
    public void orderRefusedByTheServerShowsItsMessageAndFails() {
        // Amount 0 is refused by the server, whose message becomes the toast.
        pay(results, "0");
        waitFor(() -> !results.isEmpty());
        assertEquals(-100201, results.get(0));
        assertEquals("金额错误", lastToast());
    }
}
