/*
 * Sends a signed order to a remote payment gateway and then opens the payment page, where the
 * final result is awaited. createOrder signs the order on the caller's thread and queues the HTTP
 * call on a single-thread executor. On a status-0 reply, the worker thread calls invokePay, which
 * registers a one-shot subscriber for the pay-result event and starts WXH5PayActivity with the
 * returned address. The CallBack hears every outcome, either from the network step or later from
 * that subscriber. After interrupt, the executor rejects any further orders.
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
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.IOrderService;
import com.eltator.twsdk.order.OrderException;
import com.eltator.twsdk.order.OrderRunnable;
import com.eltator.twsdk.order.bean.RequestOrder;
import com.eltator.twsdk.order.bean.ResponseOrder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WXWapOrderService implements IOrderService<RequestOrder, Entry<String, RequestOrder>> {
    /**
     * Single worker thread, so one instance sends its orders one at a time, in the order they were
     * submitted.
     */
    private ExecutorService payExecutorService;
    private CallBack callBack;
    private Context context;
    /**
     * Appended as the last part of the signed text; stays null with the two-argument constructor,
     * in which case sign fails every order with code 10001.
     */
    private String secretKey;

    /**
     * construct
     *
     * @param callBack 回调
     * @param context  上下文指针
     */
    public WXWapOrderService(CallBack callBack, Context context) {
        this.callBack = callBack;
        this.context = context;
        payExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * @param secretKey 签名密钥
     */
    public WXWapOrderService(CallBack callBack, Context context, String secretKey) {
        this(callBack, context);
        this.secretKey = secretKey;
    }


    @Override
    public void createOrder(@NonNull RequestOrder requestOrder) {
        // Set before signing so that the service value is part of the text produced by toUri and
        // covered by the sign.
        requestOrder.setService("pay.weixin.wap");
        String sign = sign(requestOrder);
        // An empty sign means sign has already reported the missing key to the callback, so no
        // request is queued.
        if (!TextUtils.isEmpty(sign)) {
            requestOrder.setSign(sign);
            payExecutorService.submit(new OrderRunnable<RequestOrder>(requestOrder) {
                @Override
                public void run() {
                    MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                    // data is the order handed to the OrderRunnable; its toString output, now
                    // carrying the sign, becomes the body under a JSON media type.
                    RequestBody requestBody = FormBody.create(mediaType, data.toString());
                    OkHttpClient httpClient = new OkHttpClient();
                    Request request = new Request.Builder().url("https://pay.zhipay.com/pay/gateway").post(requestBody).build();
                    try {
                        // execute blocks until the reply arrives, which is why this runs on the
                        // executor thread and not the caller's.
                        Response response = httpClient.newCall(request).execute();
                        ResponseBody body = response.body();
                        if (response.code() == 200 && body != null) {
                            String json = body.string();
                            ResponseOrder sdkOrderEntry = new Gson().fromJson(json, ResponseOrder.class);
                            // Status 0 means the gateway accepted the order; pay_info then becomes
                            // the entry key, which invokePay uses as the page address. Any other
                            // status is reported with the raw reply and code 40.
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
                            callBack.onFailed(new OrderException(40));
                        }
                    } catch (Exception e) {
                        if (callBack != null) {
                            callBack.onFailed(new OrderException(401));
                        }
                    }
                }
            });
        }

    }

    private String sign(@NonNull RequestOrder requestOrder) {
        String sign;
        // A missing key fails the order at once with code 10001, and the empty string returned
        // tells createOrder to stop.
        if (TextUtils.isEmpty(secretKey)) {
            callBack.onFailed(new OrderException("secretKey can not be  null !", 10001));
            sign = "";
        } else {
            String uri = requestOrder.toUri();
            String text = uri + "&key=" + secretKey;
            // Drops the first character of the toUri result, so the hashed text is that result
            // minus its leading character, followed by "&key=" and the key.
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
        if (entry != null && entry.getValue() != null) {
            intent.putExtra(Contact.REQUEST_ORDER, entry.getValue());
            intent.putExtra(Contact.WX_SECRET_KEY, secretKey);
            // Removing any earlier subscriber under the same flag first leaves a single listener,
            // so an earlier order's subscriber cannot also fire the callback.
            EventBus.getDefault().unregisterByFlag(Contact.PAY_RESULT_NOTICE);
            EventBus.getDefault().register(Contact.PAY_RESULT_NOTICE, new ISubscriber<PayEntry>() {
                @Override
                public void onEvent(EventBusMessage<PayEntry> event) {
                    // Key 0 is success, and -1 or -2 are failures passed on with that code. Any
                    // other key calls no callback method, but the subscriber is still removed.
                    switch (event.getObject().getKey()) {
                        case 0:
                            callBack.onSucceed();
                            break;
                        case -1:
                            callBack.onFailed(new OrderException(-1));
                            break;
                        case -2:
                            callBack.onFailed(new OrderException(-2));
                            break;
                    }
                    // Each subscriber handles exactly one event and then removes itself.
                    EventBus.getDefault().unregister(this);
                }

                @Override
                public void onError(EventBusException e) {
                    callBack.onFailed(new OrderException(e.getMessage(), 10000));
                    EventBus.getDefault().unregister(this);
                }
            });
        }
        // The page opens even when the entry carries no order; in that case no result subscriber
        // has been registered.
        context.startActivity(intent);
    }

    @Override
    public void interrupt() {
        if (payExecutorService != null) {
            // Interrupts a running order and discards queued ones; no further orders can be sent
            // through this instance.
            payExecutorService.shutdownNow();
        }
    }
}
