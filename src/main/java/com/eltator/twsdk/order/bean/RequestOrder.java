/*
 * Carries one order request as write-only snake_case fields whose names match the keys of the
 * signing string built by the inherited toUri. The test expects that string to list non-empty
 * fields sorted by name, each after an &, leaving out null and empty values and sign.
 */
package com.eltator.twsdk.order.bean;

import com.eltator.twsdk.base.BaseOrder;

/**
 * 下单请求
 */
public class RequestOrder extends BaseOrder {
    private String service;
    private String mch_id;
    private String out_trade_no;
    private String body;
    private String total_fee;
    private String mch_create_ip;
    private String notify_url;
    private String nonce_str;
    /**
     * Excluded from toUri even when set, as the test that sets s1 shows.
     */
    private String sign;

    public void setService(String service) {
        this.service = service;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public void setMch_create_ip(String mch_create_ip) {
        this.mch_create_ip = mch_create_ip;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
