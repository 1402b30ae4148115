/*
 * Places an order from JSON supplied by the caller, then opens the payment page from the calling
 * Activity and waits for the pay-result event. createOrder tags the JSON and posts it
 * asynchronously. On a status-0 reply it copies pay_url into the same object and calls invokePay
 * from the OkHttp callback thread. invokePay registers a one-shot subscriber under
 * PAY_RESULT_NOTICE and starts WXH5PayActivity for a result. Every outcome reaches the CallBack,
 * including keys such as 40 or 10000 posted by the query service.
 */
package com.eltator.twsdk.order.wxwap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import cn.landebex.bus.EventBus;
import cn.landebex.bus.EventBusException;
import cn.landebex.bus.EventBusMessage;
import cn.landebex.bus.ISubscriber;

import com.eltator.okhttp3.Call;
import com.eltator.okhttp3.Callback;
import com.eltator.okhttp3.FormBody;
import com.eltator.okhttp3.MediaType;
import com.eltator.okhttp3.OkHttpClient;
import com.eltator.okhttp3.Request;
import com.eltator.okhttp3.RequestBody;
import com.eltator.okhttp3.Response;
import com.eltator.twsdk.base.PayEntry;
import com.eltator.twsdk.common.Contact;
import com.eltator.twsdk.order.CallBack;
import com.eltator.twsdk.order.IOrderService;
import com.eltator.twsdk.order.OrderException;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class WXWapTokenOrderService implements IOrderService<JSONObject, JSONObject> {
    private final ExecutorService payExecutorService;
    private final CallBack callBack;
    private Context context;
    /**
     * The most recent HTTP call, kept so that interrupt can cancel it; a second createOrder
     * replaces it, leaving only the newest call cancellable.
     */
    private Call call;

    public WXWapTokenOrderService(@NonNull CallBack callBack, @NonNull Context context) {
        this.callBack = callBack;
        this.context = context;
        this.payExecutorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public void createOrder(@NonNull final JSONObject requestOrder) {
        // Checked first because every outcome below, success or failure, is delivered only through
        // the callback.
        if (callBack == null) {
            throw new NullPointerException("callback can't be null");
        }
        try {
            // Both tags are written into the caller's JSONObject itself. If adding them fails, the
            // error is only printed and the order is still sent.
            requestOrder.put("trade_type", "pay.weixin.wap");
            requestOrder.put("device_info", "AND_SDK");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The whole JSON object, tags included, becomes the request body under a JSON media type.
        RequestBody requestBody = FormBody.create(mediaType, requestOrder.toString());

        Request request = new Request.Builder().post(requestBody).url("https://pay.zhipay.com/sdk/pay").build();
        OkHttpClient okHttpClient = new OkHttpClient();
        call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFailed(new OrderException(e.getMessage(), 10000));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-200 status is reported as code 401 without the body being read.
                if (response.code() != 200) {
                    response.close();
                    callBack.onFailed(new OrderException(401));
                } else {
                    try {
                        if (response.body() != null) {
                            String json = response.body().string();
                            JSONObject sdkOrderEntry = new JSONObject(json);

                            // optInt gives 0 when status is missing, so such a reply also counts
                            // as accepted. pay_url is stored back into the request JSON so that
                            // invokePay reads everything from one object.
                            if (sdkOrderEntry.optInt("status") == 0) {
                                requestOrder.put("pay_url", sdkOrderEntry.optString("pay_url"));
                                invokePay(requestOrder);
                            } else {
                                // A rejected order reports the server's message text with code
                                // 10000.
                                callBack.onFailed(new OrderException(sdkOrderEntry.optString("message"), 10000));
                            }
                        } else {
                            callBack.onFailed(new OrderException("body is null ", 10000));
                        }
                    } catch (JSONException e) {
                        // Covers both a body that does not parse as a JSON object and a failure to
                        // write pay_url.
                        callBack.onFailed(new OrderException(e.getMessage(), 10000));
                    }
                }
            }
        });
    }

    @Override
    public void invokePay(@NonNull JSONObject entry) {
        Intent intent = new Intent(context, WXH5PayActivity.class);
        // pay_url becomes the page address. The full order JSON travels as a string, unlike the
        // other order services, which pass the RequestOrder object.
        intent.putExtra(Contact.WX_WAP_PAY_URL, entry.optString("pay_url"));
        intent.putExtra(Contact.REQUEST_ORDER, entry.toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Drops any earlier listener under the flag before registering, so only this order's
        // subscriber handles the next result.
        EventBus.getDefault().unregisterByFlag(Contact.PAY_RESULT_NOTICE);
        EventBus.getDefault().register(Contact.PAY_RESULT_NOTICE, new ISubscriber<PayEntry>() {
            @Override
            public void onEvent(EventBusMessage<PayEntry> event) {
                // Keys 0, -1 and -2 map to success and failures carrying the event's text. Any
                // other key fails with that key as the code: a query transport failure posts key
                // 10000 with the exception message, which arrives here as OrderException(message,
                // 10000).
                switch (event.getObject().getKey()) {
                    case 0:
                        callBack.onSucceed();
                        break;
                    case -1:
                        callBack.onFailed(new OrderException(event.getObject().getValue(), -1));
                        break;
                    case -2:
                        callBack.onFailed(new OrderException(event.getObject().getValue(), -2));
                        break;
                    default:
                        callBack.onFailed(new OrderException(event.getObject().getValue(), event.getObject().getKey()));
                        break;

                }
                // Removes itself after one event so that a later result is not delivered twice.
                EventBus.getDefault().unregister(this);
            }

            @Override
            public void onError(EventBusException e) {
                callBack.onFailed(new OrderException(e.getMessage(), 10000));
                EventBus.getDefault().unregister(this);
            }
        });

        // startActivityForResult needs an Activity; request code 1 is what the caller's
        // onActivityResult receives.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 1);
        }else{
            // Without an Activity, the subscriber just registered is removed again and the order
            // fails with code 10000, so no page opens and no listener is left behind.
            EventBus.getDefault().unregisterByFlag(Contact.PAY_RESULT_NOTICE);
            callBack.onFailed(new OrderException(" context must be extends activity",10000));
        }
    }

    @Override
    public void interrupt() {
        // Stops the executor and cancels the pending HTTP call; a call still in flight is then
        // reported by OkHttp through onFailure, which the callback receives as a 10000 failure.
        payExecutorService.shutdownNow();
        if (call != null) {
            call.cancel();
        }
    }
}
