/*
 * Gson fills order_id and token by these exact field names.
 */
package com.eltator.gamesdk.net.model;

/**
 * SDK 服务器下单结果：订单号与支付凭证
 */
public class SyToutiaoGetOrderBean {
    private String order_id;
    private String token;

    public String getOrder_id() {
        return order_id;
    }

    public String getToken() {
        return token;
    }
}
