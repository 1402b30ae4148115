/*
 * Turns a raw reply into a typed callback. TwHttpUtils hands each body to deliver and each
 * transport failure to deliverError. Both post the outcome to the main looper, where the shared
 * loading dialog is closed before onNext or onErrorData runs. onErrorData falls back to onError,
 * so subclasses override onError for display, and onErrorData when they also need the url and
 * parameters.
 */
package com.eltator.gamesdk.net.http;

import android.os.Handler;
import android.os.Looper;

import com.eltator.gamesdk.widget.TwLoadingDialog;
import com.landebex.gson.Gson;
import com.landebex.gson.JsonObject;
import com.landebex.gson.JsonParser;

/**
 * 服务器应答 {"ret":1,"msg":..,"data":{..}}：ret 为 1 时 onNext(data)，否则 onError(ret, msg)，
 * 都在主线程，并关闭加载框。网络失败为 NET_ERROR（不会是 -1，-1 表示“还没有”）
 */
public abstract class CallBackAdapter<T> {
    public static final int NET_ERROR = -100;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The type that Gson builds from the data object on success.
     */
    private final Class<T> clazz;

    public CallBackAdapter(Class<T> clazz) {
        this.clazz = clazz;
    }

    protected abstract void onNext(T t);

    protected void onError(int ret, String msg) {
    }

    public void onErrorData(int ret, String msg, String url, String params) {
        onError(ret, msg);
    }

    void deliver(String body, String url, String params) {
        final T data;
        int ret;
        String msg;
        try {
            // Any parse problem becomes a RuntimeException and is turned into NET_ERROR: a body
            // that is not JSON, not an object, or has no ret. For example, {"ret":0,"msg":"bad"}
            // reaches onError(0,"bad"), and {"ret":1,"data":{...}} reaches onNext with data mapped
            // onto clazz.
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            ret = json.get("ret").getAsInt();
            msg = json.has("msg") ? json.get("msg").getAsString() : "";
            // data is parsed only on success, so an error reply still reports its own ret and msg
            // whatever its data holds.
            data = ret == 1 ? new Gson().fromJson(json.get("data"), clazz) : null;
        } catch (RuntimeException e) {
            deliverError(NET_ERROR, "数据解析失败", url, params);
            return;
        }
        if (ret != 1) {
            deliverError(ret, msg, url, params);
            return;
        }
        // data is final so the posted Runnable can capture it.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TwLoadingDialog.cancelDialogForLoading();
                onNext(data);
            }
        });
    }

    void deliverError(final int ret, final String msg, final String url, final String params) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                TwLoadingDialog.cancelDialogForLoading();
                onErrorData(ret, msg, url, params);
            }
        });
    }
}
