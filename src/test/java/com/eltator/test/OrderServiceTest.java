/*
 * Tests the order services against the test server: signed proxy orders open WXH5PayActivity with
 * a pay_url for their trade number, and missing or wrong keys fail. The pay page's query turns
 * paid, failed and unpaid into callback or bus results, and WeChat app-pay responses reach the
 * callback. Results of every path land in codes, 0 for success and the error code otherwise.
 */
package com.eltator.test;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.eltator.twsdk.ZFTSdk;
import com.eltator.twsdk.base.PayEntry;
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.IOrderService;
import com.eltator.twsdk.order.OrderException;
import com.eltator.twsdk.order.bean.Order;
import com.eltator.twsdk.order.bean.RequestOrder;
import com.eltator.twsdk.order.wxapi.WXOrderService;
import com.eltator.twsdk.order.wxapi.WXPayEntryActivity;
import com.eltator.twsdk.order.wxwap.WXH5PayActivity;
import com.eltator.twsdk.order.wxwap.WXWapOrderService;
import com.eltator.twsdk.order.wxwap.WXWapProxyOrderService;
import com.eltator.twsdk.order.wxwap.WXWapQueryService;
import com.landebex.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import cn.landebex.bus.EventBus;
import cn.landebex.bus.EventBusException;
import cn.landebex.bus.EventBusMessage;
import cn.landebex.bus.ISubscriber;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OrderServiceTest extends SdkTest {
    /**
     * Copy-on-write because callbacks may add from another thread while waitFor reads the size.
     */
    private final List<Object> codes = new CopyOnWriteArrayList<>();
    private final CallBack callBack = new CallBack() {
        @Override
        public void onSucceed() {
            codes.add(0);
        }

        @Override
        public void onFailed(OrderException e) {
            codes.add(e.getErrorCode());
        }
    };

    /**
     * Fixed merchant m1 and fee 600; only the trade number varies, and service, IP, notify URL and
     * sign stay unset.
     */
    private static RequestOrder order(String no) {
        RequestOrder o = new RequestOrder();
        o.setMch_id("m1");
        o.setOut_trade_no(no);
        o.setBody("gems");
        o.setTotal_fee("600");
        o.setNonce_str("n0");
        return o;
    }

    /**
     * Intent of the last pay page, saved by gatewayOrder for payOnPage to relaunch.
     */
    private Intent page;

    private String gatewayOrder() {
        return gatewayOrder(new WXWapProxyOrderService(callBack, activity, "mk"));
    }

    private String gatewayOrder(IOrderService<RequestOrder, ?> service) {
        // Key mk for merchant m1 on the test server, matching the key the proxy service signs
        // with; nanoTime keeps trade numbers unique across calls.
        server.registerMerchant("m1", "mk");
        String no = "px" + System.nanoTime();
        service.createOrder(order(no));
        // The page may start after createOrder returns, so wait for it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXH5PayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://pay.zhipay.com/h5/pay?out_trade_no=" + no, page.getStringExtra("pay_url"));
        return no;
    }

    private void onBus() {
        EventBus.getDefault().register("pay_result_notice", new ISubscriber<PayEntry>() {
            @Override
            public void onEvent(EventBusMessage<PayEntry> m) {
                // Records the PayEntry key, the trade state posted on pay_result_notice.
                codes.add(m.getObject().getKey());
            }

            @Override
            public void onError(EventBusException e) {
            }
        });
    }

    @Test
    public void zftSdkRefusesWhatItCannotPay() throws Exception {
        // With context cleared, the first pay is refused before create restores it.
        Field context = ZFTSdk.class.getDeclaredField("context");
        context.setAccessible(true);
        context.set(ZFTSdk.getInstance(), null);
        ZFTSdk.getInstance().pay("wx h5 proxy pay", new JSONObject(), callBack);
        ZFTSdk.create(activity);
        ZFTSdk.getInstance().pay("union pay", new JSONObject(), callBack);
        ZFTSdk.getInstance().pay("wx h5 proxy pay", new JSONObject(), callBack);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wx);
        ZFTSdk.getInstance().pay("wx h5 proxy pay", "{}", callBack);
        // Expected in call order: 10002 for no context and again for the unknown pay type, 10003
        // while WeChat is missing, and 10000 once it is installed, with string params.
        assertEquals(Arrays.asList(10002, 10002, 10003, 10000), codes);
    }

    @Test
    public void signedOrderOpensThePayPageAndAWrongOrMissingKeyFails() {
        gatewayOrder();
        // No key is given to these two services; each fails with 10001.
        new WXWapOrderService(callBack, activity).createOrder(order("a1"));
        new WXOrderService(callBack, activity).createOrder(order("a2"));
        new WXWapProxyOrderService(callBack, activity, "bad").createOrder(order("a3"));
        // No callback, so this order records nothing, which is why three codes are awaited.
        new WXWapProxyOrderService(activity).createOrder(order("a4"));
        waitFor(() -> codes.size() == 3);
        // The wrong key bad gets code 40 back; the valid gateway order adds nothing here.
        assertEquals(Arrays.asList(10001, 10001, 40), codes);
    }

    @Test
    public void aProxyOrderPaidFailedOrUnpaidOnThePayPageReachesTheCallBack() {
        // Markers for paid, failed and left unpaid; each run waits for one more code, e.g. the
        // second run waits for a size of 2.
        List<Consumer<String>> payers = Arrays.asList(server::markPaid, server::markFailed, no -> { });
        for (Consumer<String> payer : payers) {
            payOnPage(gatewayOrder(), payer);
            waitFor(() -> codes.size() == payers.indexOf(payer) + 1);
        }
        // Paid, failed and unpaid map to 0, -1 and -2.
        assertEquals(Arrays.asList(0, -1, -2), codes);
    }

    private void payOnPage(String no, Consumer<String> payer) {
        ActivityController<WXH5PayActivity> pay = Robolectric.buildActivity(WXH5PayActivity.class, page).setup();
        // setContentView made the WebView the content frame's only child.
        WebView web = (WebView) ((ViewGroup) pay.get().findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay");
        assertEquals(Intent.ACTION_VIEW, shadowOf(pay.get()).getNextStartedActivity().getAction());
        payer.accept(no);
        // Pause then resume fires onResume with toWeChat set, so the page queries the trade and
        // finishes.
        pay.pause().resume();
    }

    @Test
    public void ordersSignedWithTheirSecretKeyArePaidThroughTheirPayPageOrWeChat() {
        payOnPage(gatewayOrder(new WXWapOrderService(callBack, activity, "mk")), server::markPaid);
        waitFor(() -> codes.size() == 1);
        // Drops every pay_result_notice subscriber before the app-pay part.
        EventBus.getDefault().unregisterByFlag("pay_result_notice");
        new WXOrderService(callBack, activity, "mk").createOrder(order("app" + System.nanoTime()));
        waitFor(() -> {
            // A default PayResp has errCode 0; it is delivered again on each poll until the second
            // success arrives.
            Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(new PayResp());
            idle();
            return codes.size() == 2;
        });
        assertEquals(Arrays.asList(0, 0), codes);
    }

    @Test
    public void signStringSortsNonEmptyFieldsAndLeavesSignOut() {
        RequestOrder o = order("t1");
        o.setNonce_str("");
        o.setSign("s1");
        // nonce_str is empty and service, mch_create_ip and notify_url are null, so all are left
        // out, and so is sign s1; the rest sort by key.
        assertEquals("&body=gems&mch_id=m1&out_trade_no=t1&total_fee=600", o.toUri());
    }

    @Test
    public void queryPostsTheTradeStateOnTheBus() throws Exception {
        String no = gatewayOrder();
        onBus();
        // Same trade number for all three queries; only the server state changes between them.
        JSONObject query = new JSONObject().put("out_trade_no", no);
        new WXWapQueryService().createOrder(query);
        waitFor(() -> codes.size() == 1);
        server.markFailed(no);
        new WXWapQueryService().createOrder(query);
        waitFor(() -> codes.size() == 2);
        server.markPaid(no);
        new WXWapQueryService().createOrder(query);
        waitFor(() -> codes.size() == 3);
        // Unpaid, then failed, then paid post -2, -1 and 0.
        assertEquals(Arrays.asList(-2, -1, 0), codes);
    }

    @Test
    public void weChatAppPayResultReachesTheCallBack() {
        // A package key fills packageX through the annotation.
        Order order = new Gson().fromJson("{appid:wxapp1,partnerid:p1,prepayid:pp1,noncestr:n1,timestamp:'1',package:'Sign=WXPay',sign:s1}", Order.class);
        List<String> messages = new ArrayList<>();
        for (int errCode : new int[]{0, -2, -1}) {
            new WXOrderService(new CallBack() {
                @Override
                public void onSucceed() {
                    messages.add("paid");
                }

                @Override
                public void onFailed(OrderException e) {
                    messages.add(e.getErrorCode() + " " + e.getMessage());
                }
            }, activity).invokePay(order);
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            // errStr is set only for -1, so cancel for -2 comes from the code, while the message
            // for -1 is the errStr sign error.
            resp.errStr = errCode == -1 ? "sign error" : null;
            // A fresh entry activity for each response, yet the matching WXOrderService callback
            // receives it.
            Robolectric.buildActivity(WXPayEntryActivity.class).get().onResp(resp);
            idle();
        }
        assertEquals(Arrays.asList("paid", "-2 cancel", "-1 sign error"), messages);
    }
}
