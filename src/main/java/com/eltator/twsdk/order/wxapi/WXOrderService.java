/*
 * Places a WeChat app-pay order. createOrder signs the RequestOrder with an MD5 of its URI form
 * plus the secret key. It then posts the order on a single background thread and parses the reply
 * with Gson. If the reply status is 0, the embedded pay_info is parsed into an Order and passed to
 * invokePay. invokePay sends a PayReq through WXAPIWrapper and subscribes on the event bus under
 * PAY_RESULT_NOTICE, where WXPayEntryActivity posts the result. Every outcome reaches callBack.
 */
package com.eltator.twsdk.order.wxapi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.landebex.bus.EventBus;
import cn.landebex.bus.EventBusException;
import cn.landebex.bus.EventBusMessage;
import cn.landebex.bus.ISubscriber;

import com.landebex.gson.Gson;
import com.eltator.logger.Logger;
import com.eltator.okhttp3.FormBody;
import com.eltator.okhttp3.MediaType;
import com.eltator.okhttp3.OkHttpClient;
import com.eltator.okhttp3.Request;
import com.eltator.okhttp3.RequestBody;
import com.eltator.okhttp3.Response;
import com.eltator.okhttp3.ResponseBody;
import com.eltator.twsdk.base.PayEntry;
import com.eltator.twsdk.common.Contact;
import com.eltator.twsdk.common.MD5Util;
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.IOrderService;
import com.eltator.twsdk.order.OrderException;
import com.eltator.twsdk.order.OrderRunnable;
import com.eltator.twsdk.order.bean.Order;
import com.eltator.twsdk.order.bean.RequestOrder;
import com.eltator.twsdk.order.bean.ResponseOrder;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WXOrderService implements IOrderService<RequestOrder, Order> {
    private Context context;
    /**
     * The single thread runs order requests one at a time, in submit order. After interrupt, a
     * submit on this executor throws RejectedExecutionException.
     */
    private ExecutorService payExecutorService;
    private CallBack callBack;
    /**
     * Set only by the three-argument constructor. With the two-argument constructor it stays null,
     * so createOrder always fails with code 10001.
     */
    private String secretKey;

    public WXOrderService(CallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
        payExecutorService = Executors.newSingleThreadExecutor();
    }

    public WXOrderService(CallBack callBack, Context context, String secretKey) {
        this(callBack, context);
        this.secretKey = secretKey;
    }

    @Override
    public void createOrder(@NonNull RequestOrder t) {
        String sign = sign(t);
        // An empty result means sign has already reported its failure, so no request is sent.
        if (!TextUtils.isEmpty(sign)) {
            t.setSign(sign);
            this.payExecutorService.submit(new OrderRunnable<RequestOrder>(t) {
                @Override
                public void run() {

                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // The request body is the payload's toString text, sent with a JSON media
                    // type. FormBody.create here is the static factory inherited from RequestBody.
                    RequestBody requestBody = FormBody.create(mediaType, data.toString());
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(Contact.TAWAN_WX_PAY_SERVICE)
                            .post(requestBody)
                            .build();

                    try {
                        // Blocks on the executor thread, so every callback from this request, and
                        // invokePay itself, run off the caller's thread.
                        Response response = okHttpClient.newCall(request).execute();
                        ResponseBody responseBody = response.body();
                        if (response.code() == 200 && responseBody != null) {
                            String body = responseBody.string();
                            ResponseOrder responseOrder = new Gson().fromJson(body, ResponseOrder.class);
                            // Status 0 means success. pay_info is itself a JSON string, so it is
                            // parsed a second time into an Order.
                            if (responseOrder.getStatus() == 0) {
                                Order order = new Gson().fromJson(responseOrder.getPay_info(), Order.class);
                                invokePay(order);
                            } else {
                                if (WXOrderService.this.callBack != null) {
                                    // A non-zero status fails with code 40, and the raw reply body
                                    // is the message.
                                    WXOrderService.this.callBack.onFailed(new OrderException(body, 40));
                                }
                            }
                        } else {
                            response.close();
                            // A non-200 status or a missing body also fails with code 40, but
                            // without a message.
                            WXOrderService.this.callBack.onFailed(new OrderException(40));
                        }
                    } catch (Exception e) {
                        // Any exception, such as a network error or a reply that won't parse,
                        // becomes code 401.
                        if (WXOrderService.this.callBack != null) {
                            WXOrderService.this.callBack.onFailed(new OrderException(401));
                        }
                    }

                }
            });
        }

    }

    /**
     * 签名
     */
    private String sign(@NonNull RequestOrder t) {
        if (TextUtils.isEmpty(secretKey)) {
            // Reports code 10001 through callBack and returns "", which createOrder treats as the
            // signal to stop.
            callBack.onFailed(new OrderException("secretKey can not be  null !", 10001));
            return "";
        }
        String finalSign = t.toUri() + "&key=" + secretKey;
        Logger.v(t.toUri());
        // substring(1) drops the first character of the combined string before hashing. For
        // example, if toUri produced "&a=1", then "&a=1&key=K" becomes "a=1&key=K".
        return MD5Util.encrypt(finalSign.substring(1));
    }

    @Override
    public void invokePay(@NonNull Order t) {
        // Each call re-creates the shared IWXAPI with this order's appid, which is the instance
        // that WXPayEntryActivity later uses.
        WXAPIWrapper.init(context, t.getAppid());
        PayReq request = new PayReq();
        request.appId = t.getAppid();
        request.partnerId = t.getPartnerid();
        request.prepayId = t.getPrepayid();
        request.nonceStr = t.getNoncestr();
        request.timeStamp = t.getTimestamp();
        request.packageValue = t.getPackageX();
        request.sign = t.getSign();
        request.extData = "app data"; // optional
        WXAPIWrapper.getInstance().sendReq(request);
        // Removes any earlier subscriber under this flag, so only the latest order's callBack
        // hears the next result.
        EventBus.getDefault().unregisterByFlag(Contact.PAY_RESULT_NOTICE);
        EventBus.getDefault().register(Contact.PAY_RESULT_NOTICE, new ISubscriber<PayEntry>() {
            @Override
            public void onEvent(EventBusMessage<PayEntry> message) {
                // Result -2 maps to cancel, 0 to onSucceed, and -1 to failure with the result
                // text. Any other code calls nothing, but the subscriber is still removed.
                switch (message.getObject().getKey()) {
                    case -2:
                        WXOrderService.this.callBack.onFailed(new OrderException("cancel", -2));
                        break;
                    case 0:
                        WXOrderService.this.callBack.onSucceed();
                        break;
                    case -1:
                        WXOrderService.this.callBack.onFailed(new OrderException(message.getObject().getValue(), -1));
                        break;
                }
                // Each subscriber handles exactly one result.
                EventBus.getDefault().unregister(this);
            }

            @Override
            public void onError(EventBusException e) {
                // A bus error is reported as code 10000, and the subscriber is removed here as
                // well.
                WXOrderService.this.callBack.onFailed(new OrderException(e.getMessage(), 10000));
                EventBus.getDefault().unregister(this);
            }
        });

    }

    @SuppressWarnings("all")
    @Override
    public void interrupt() {
        if (payExecutorService != null) {
            // shutdownNow drops queued requests and interrupts the running one. It doesn't remove
            // a pay-result subscriber that is already registered.
            payExecutorService.shutdownNow();
        }
    }
}
