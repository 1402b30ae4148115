/*
 * Has no setters, so fields come from deserialization or stay at their defaults: status 0,
 * pay_info null.
 */
package com.eltator.twsdk.order.bean;

/**
 * 下单应答：status 为 0 时 pay_info 有效
 */
public class ResponseOrder {
    private int status;
    private String pay_info;

    public int getStatus() {
        return status;
    }

    public String getPay_info() {
        return pay_info;
    }
}
