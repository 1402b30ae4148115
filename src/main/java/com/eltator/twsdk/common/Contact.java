/*
 * Shared string constants: bundle keys, the event-bus flag that links WXPayEntryActivity to
 * WXOrderService, and payment service endpoints.
 */
package com.eltator.twsdk.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 常量接口
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Contact {
    String WX_SECRET_KEY = "secret_key";
    String WX_WAP_PAY_URL = "pay_url";
    String PAY_RESULT_NOTICE = "pay_result_notice";
    /**
     * WXOrderService.createOrder posts signed order requests to this endpoint.
     */
    String TAWAN_WX_PAY_SERVICE = "https://checkout.example/pay/gateway";
    String ZFT_WX_PAY_SERVICE = "https://checkout.example/sdk/pay";
    String ZFT_WX_QUERY_SERVICE = "https://checkout.example/sdk/query";

    String REQUEST_ORDER = "request_order";
}
