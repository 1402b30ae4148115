/*
 * Sends an order to the payment gateway and opens the payment page, in the same way as
 * WXWapOrderService, except that signing happens on the worker thread. The worker first writes the
 * device's network address into the order. createOrder queues the whole sequence on a
 * single-thread executor: fill in the address, sign, POST, and on a status-0 reply call invokePay.
 * invokePay registers a one-shot pay-result subscriber and starts WXH5PayActivity. Because the
 * constructors let the callback and key be left out, most callback uses are null-checked.
 */
package com.eltator.twsdk.order.wxwap;

import android.content.Context;
import android.content.Intent;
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
import com.eltator.twsdk.base.Entry;
import com.eltator.twsdk.base.PayEntry;
import com.eltator.twsdk.common.Contact;
import com.eltator.twsdk.common.MD5Util;
import com.eltator.twsdk.common.NetWorkUtils;
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.IOrderService;
import com.eltator.twsdk.order.OrderException;
import com.eltator.twsdk.order.OrderRunnable;
import com.eltator.twsdk.order.bean.RequestOrder;
import com.eltator.twsdk.order.bean.ResponseOrder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 微信h5代理支付
 */

public class WXWapProxyOrderService implements IOrderService<RequestOrder, Entry<String, RequestOrder>> {
    /**
     * One worker thread per instance; the address lookup, signing and POST of each order all run
     * on it, in submission order.
     */
    private ExecutorService payExecutorService;
    private Context context;
    /**
     * Null when the one- or two-argument constructor is used.
     */
    private String secretKey;
    /**
     * Null with the single-argument constructor; every outcome then goes unreported, and the throw
     * in invokePay is caught by the worker's own catch block.
     */
    private CallBack callBack;

    public WXWapProxyOrderService(CallBack callBack, Context context, String secretKey) {
        this.callBack = callBack;
        this.context = context;
        this.secretKey = secretKey;
        payExecutorService = Executors.newSingleThreadExecutor();
    }

    public WXWapProxyOrderService(Context context, CallBack callBack) {
        this.context = context;
        payExecutorService = Executors.newSingleThreadExecutor();
        this.callBack = callBack;
    }

    public WXWapProxyOrderService(Context context) {
        this.context = context;
        payExecutorService = Executors.newSingleThreadExecutor();
    }


    @Override
    public void createOrder(@NonNull RequestOrder requestOrder) {
        // Set before the task is queued, so the value is already in place when the worker signs
        // the order.
        requestOrder.setService("pay.weixin.wap");
        payExecutorService.submit(new OrderRunnable<RequestOrder>(requestOrder) {
            @Override
            public void run() {
                // The address is written before sign runs, so it is part of the signed text.
                data.setMch_create_ip(NetWorkUtils.getNetIp());
                String sign = sign(data);
                // sign returns an empty string only after reporting the missing key, so the order
                // stops here without a request.
                if (!TextUtils.isEmpty(sign)) {
                    data.setSign(sign);
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    RequestBody requestBody = FormBody.create(mediaType, data.toString());
                    OkHttpClient httpClient = new OkHttpClient();
                    Request request = new Request.Builder().url("https://pay.zhipay.com/pay/gateway").post(requestBody).build();
                    try {
                        Response response = httpClient.newCall(request).execute();
                        ResponseBody body = response.body();
                        // Only a 200 reply with a body is parsed; anything else closes the
                        // response and reports code 40.
                        if (response.code() == 200 && body != null) {
                            String json = body.string();
                            ResponseOrder sdkOrderEntry = new Gson().fromJson(json, ResponseOrder.class);
                            // Status 0 passes pay_info to invokePay as the page address; any other
                            // status reports the raw JSON with code 40.
                            if (sdkOrderEntry.getStatus() == 0) {
                                String preOrder = sdkOrderEntry.getPay_info();
                                Logger.v(preOrder);
                                invokePay(new Entry<String, RequestOrder>(preOrder, requestOrder));
                            } else {
                                if (callBack != null) {
                                    callBack.onFailed(new OrderException(json, 40));
                                }
                            }
                        } else {
                            response.close();
                            if (callBack != null) {
                                callBack.onFailed(new OrderException(40));
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions from the call, from Gson mapping or from invokePay all end
                        // here, and become code 401 when a callback exists.
                        if (callBack != null) {
                            callBack.onFailed(new OrderException(401));
                        }
                    }
                }
            }
        });

    }

    private String sign(@NonNull RequestOrder requestOrder) {
        String sign;
        // An empty key fails the order only when there is a callback to report it to; otherwise
        // the code goes on to sign.
        if (TextUtils.isEmpty(secretKey) && callBack != null) {
            callBack.onFailed(new OrderException("secretKey can not be  null !", 10001));
            sign = "";
        } else {
            String uri = requestOrder.toUri();
            String text = uri + "&key=" + secretKey;
            // Drops the first character of the toUri result before hashing; the key always comes
            // last, after "&key=".
            text = text.substring(1);
            Logger.v(uri);
            sign = MD5Util.encrypt(text);
        }
        return sign;
    }


    @Override
    public synchronized void invokePay(@NonNull Entry<String, RequestOrder> entry) {
        Intent intent = new Intent(context, WXH5PayActivity.class);
        intent.putExtra(Contact.WX_WAP_PAY_URL, entry.getKey());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (entry.getValue() != null) {
            if (callBack == null) {
                // Fails before any subscriber is registered or the page is started, because the
                // result would have nowhere to go.
                throw new NullPointerException("callback can't be null");
            }
            intent.putExtra(Contact.REQUEST_ORDER, entry.getValue());
            intent.putExtra(Contact.WX_SECRET_KEY, secretKey);
            // Clears any earlier listener under the pay-result flag, so only this order's
            // subscriber answers the next event.
            EventBus.getDefault().unregisterByFlag(Contact.PAY_RESULT_NOTICE);
            EventBus.getDefault().register(Contact.PAY_RESULT_NOTICE, new ISubscriber<PayEntry>() {
                @Override
                public void onEvent(EventBusMessage<PayEntry> event) {
                    // Keys 0, -1 and -2 map to success and the two failure codes; any other key is
                    // ignored, except that the subscriber is still removed.
                    switch (event.getObject().getKey()) {
                        case 0:
                            if (callBack != null) {
                                callBack.onSucceed();
                            }
                            break;
                        case -1:
                            if (callBack != null)
                                callBack.onFailed(new OrderException(-1));
                            break;
                        case -2:
                            if (callBack != null)
                                callBack.onFailed(new OrderException(-2));
                            break;
                    }
                    // One-shot: the subscriber removes itself after the first event.
                    EventBus.getDefault().unregister(this);
                }

                @Override
                public void onError(EventBusException e) {
                    if (callBack != null)
                        callBack.onFailed(new OrderException(e.getMessage(), 10000));
                    EventBus.getDefault().unregister(this);
                }
            });
        }
        // Started even when the entry holds no order, in which case there is no result listener.
        context.startActivity(intent);
    }

    @Override
    public void interrupt() {
        // Interrupts the running order and discards queued ones; the instance accepts no more
        // orders afterwards.
        if (payExecutorService != null) {
            payExecutorService.shutdownNow();
        }
    }
}
