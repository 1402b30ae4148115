/*
 * Builds account-server requests. postBASE_URL starts a RequestCall, addDo and addParams collect
 * form fields, and execute posts them as a form body through one shared OkHttpClient, handing the
 * body text or the failure to the CallBackAdapter. build returns the same call and adds nothing.
 */
package com.eltator.gamesdk.net.http;

import com.eltator.okhttp3.Call;
import com.eltator.okhttp3.Callback;
import com.eltator.okhttp3.FormBody;
import com.eltator.okhttp3.OkHttpClient;
import com.eltator.okhttp3.Request;
import com.eltator.okhttp3.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账号服务器请求：表单 POST 到 BASE_URL，字段 do 指明接口，结果交给 CallBackAdapter
 */
public class TwHttpUtils {
    public static final String BASE_URL = "https://api.sdk.example/api/";
    /**
     * Created on the first getInstance call and reused after, so every request shares one client.
     */
    private static TwHttpUtils instance;
    private final OkHttpClient client = new OkHttpClient();

    public static TwHttpUtils getInstance() {
        if (instance == null) {
            instance = new TwHttpUtils();
        }
        return instance;
    }

    public RequestCall postBASE_URL() {
        return new RequestCall(BASE_URL);
    }

    public class RequestCall {
        private final String url;
        /**
         * Insertion order is kept, so do goes first when it is added first. Adding a key again
         * replaces its value in place.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        RequestCall(String url) {
            this.url = url;
        }

        public RequestCall addDo(String value) {
            return addParams("do", value);
        }

        public RequestCall addParams(String key, String value) {
            // A null value is sent as an empty string.
            params.put(key, value == null ? "" : value);
            return this;
        }

        public RequestCall build() {
            return this;
        }

        public <T> void execute(final CallBackAdapter<T> callBack) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue());
            }
            // Captured before the call for error reports, for example "{do=reg}"; this is the
            // map's text, not the form encoding.
            final String parameters = params.toString();
            client.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callBack.deliverError(CallBackAdapter.NET_ERROR, "网络异常，请稍后再试", url, parameters);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is passed on whatever the HTTP status, so a non-JSON error page
                    // ends as a parse failure with NET_ERROR.
                    callBack.deliver(response.body().string(), url, parameters);
                }
            });
        }
    }
}
