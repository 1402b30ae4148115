/*
 * Holds one IWXAPI shared across the process. Each init call replaces it.
 */
package com.eltator.twsdk.order.wxapi;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXAPIWrapper {
    private static IWXAPI api;

    public static void init(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId);
    }

    /**
     * Returns null until init has run.
     */
    public static IWXAPI getInstance() {
        return api;
    }
}
