/*
 * Holds the fields needed to launch WeChat app pay; with getters only, values come from
 * deserializing JSON, as the test parses one from a literal.
 */
package com.eltator.twsdk.order.bean;

import com.landebex.gson.annotations.SerializedName;

/**
 * 微信 APP 支付参数
 */
public class Order {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * package is a Java keyword, so the JSON key package is mapped onto packageX here.
     */
    @SerializedName("package")
    private String packageX;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getSign() {
        return sign;
    }
}
