/*
 * Offers a blocking GET that appends encoded query parameters and returns the body as UTF-8 text,
 * plus helpers that read the application's manifest meta-data. TWSDK.init uses getMetaData to load
 * its settings. Failures in these helpers become a null body or an empty Bundle rather than
 * exceptions.
 */
package com.eltator.game.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class TWHttpUtils {

    /**
     * 同步 GET，参数按 UTF-8 编码拼在 url 后；失败返回 null
     */
    public static String httpGet(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder sb = new StringBuilder(url);
            char separator = url.contains("?") ? '&' : '?';
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(separator).append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                separator = '&';
            }
            connection = (HttpURLConnection) new URL(sb.toString()).openConnection();
            // Each limit is 15 s, so a dead server can hold the calling thread for about 30 s.
            // Android rejects network use on the main thread, so callers run this on a worker
            // thread.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // An HTTP status of 400 or above makes getInputStream throw, which lands in the catch
            // and gives a null result.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // disconnect runs on success and failure alike, once a connection was opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 读取应用 manifest 中的 meta-data，没有时返回 ""
     */
    public static String getStringFromMetaData(Context context, String key) {
        Bundle metaData = getMetaData(context);
        Object value = metaData.get(key);
        // A missing key gives an empty string, and non-string values such as numbers are turned
        // into text.
        return value == null ? "" : String.valueOf(value);
    }

    public static Bundle getMetaData(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // An app with no meta-data yields an empty Bundle, so callers can read keys without a
            // null check.
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }
}
