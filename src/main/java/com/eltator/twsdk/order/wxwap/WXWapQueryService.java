/*
 * Queries the state of an existing order and turns the answer into a pay-result event on the
 * EventBus. The order services' one-shot subscribers learn the outcome this way. createOrder sends
 * the query asynchronously through OkHttp, and a status-0 reply goes to invokePay, which maps
 * trade_state to key 0, -1 or -2. Transport and parse failures are posted with key 10000, and
 * non-200 or rejected replies with key 40. No CallBack is involved: each path ends by posting a
 * PayEntry under PAY_RESULT_NOTICE.
 */
package com.eltator.twsdk.order.wxwap;

import android.support.annotation.NonNull;

import cn.landebex.bus.EventBus;
import cn.landebex.bus.EventBusMessage;

import com.eltator.okhttp3.Call;
import com.eltator.okhttp3.Callback;
import com.eltator.okhttp3.FormBody;
import com.eltator.okhttp3.MediaType;
import com.eltator.okhttp3.OkHttpClient;
import com.eltator.okhttp3.Request;
import com.eltator.okhttp3.RequestBody;
import com.eltator.okhttp3.Response;
import com.eltator.okhttp3.ResponseBody;
import com.eltator.twsdk.base.PayEntry;
import com.eltator.twsdk.common.Contact;
import com.eltator.twsdk.common.OrderStatus;
import com.eltator.twsdk.order.IOrderService;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class WXWapQueryService implements IOrderService<JSONObject, JSONObject> {


    @Override
    public void createOrder(@NonNull JSONObject order) {
        try {
            // The query type is written into the caller's own JSONObject, so the object passed in
            // is changed.
            order.put("trade_type", "unified.trade.query");
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody requestBody = FormBody.create(mediaType, order.toString());
            // Unlike the order services, this client sets 30-second connect, read and write
            // timeouts.
            OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS).build();
            Request request = new Request.Builder().url("https://pay.zhipay.com/sdk/query").post(requestBody).build();
            // enqueue returns at once; the methods below run on an OkHttp thread, so events are
            // posted from there.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Key 10000 reaches WXWapTokenOrderService's subscriber as a failure with that
                    // code; the other two order services' subscribers ignore it apart from
                    // removing themselves.
                    EventBus.getDefault().postEvent(new EventBusMessage<>(Contact.PAY_RESULT_NOTICE, new PayEntry(10000, e.getMessage())));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (response.code() == 200 && body != null) {
                        String json = body.string();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Status 0 only means the query itself worked; invokePay then judges
                            // the trade state. optInt gives 0 when status is missing, so a reply
                            // without it is also passed on.
                            if (jsonObject.optInt("status") == 0) {
                                invokePay(jsonObject);
                            } else {
                                EventBus.getDefault().postEvent(new EventBusMessage<>(Contact.PAY_RESULT_NOTICE, new PayEntry(40, "network error ,query order state fail")));
                            }
                        } catch (JSONException e) {
                            // A reply that does not parse as a JSON object is posted with key
                            // 10000 and the parser's message.
                            EventBus.getDefault().postEvent(new EventBusMessage<>(Contact.PAY_RESULT_NOTICE, new PayEntry(10000, e.getMessage())));
                        }
                    } else {
                        response.close();
                        EventBus.getDefault().postEvent(new EventBusMessage<>(Contact.PAY_RESULT_NOTICE, new PayEntry(40, "network error ,query order state fail")));
                    }
                    }
                }
            );
        } catch (Exception e) {
            // Failures while building or queueing the request are posted with key 40.
            EventBus.getDefault().postEvent(new EventBusMessage<>(Contact.PAY_RESULT_NOTICE, new PayEntry(40, "network error ,query order state fail")));
        }

    }

    @Override
    public void interrupt() {

    }

    @Override
    public void invokePay(@NonNull JSONObject jsonObject) {
        String errCode = jsonObject.optString("trade_state");
        PayEntry payEntry;
        // SUCCESS maps to key 0, PAYERROR to -1, and NOT_PAY or any unlisted state to -2. These
        // are the keys the order services' subscribers switch on.
        switch (errCode) {
            case OrderStatus.SUCCESS:
                payEntry = new PayEntry(0, "succeed");
                break;
            case OrderStatus.PAYERROR:
                payEntry = new PayEntry(-1, "order query fail");
                break;
            case OrderStatus.NOT_PAY:
                payEntry = new PayEntry(-2, "order not pay");
                break;
            default:
                payEntry = new PayEntry(-2, "order not pay");
                break;
        }
        // Posted under the flag the order services subscribe to, so whichever subscriber is
        // registered receives this result and then removes itself.
        EventBus.getDefault().postEvent(new EventBusMessage<>(Contact.PAY_RESULT_NOTICE, payEntry));
    }
}
