/*
 * Carries one purchase from the game to TwAPI.pay. Only price, product name, server id, role id
 * and extension have getters. Those are the fields sent with the order request, and price and
 * product name are used again in the WeChat payment data. The other fields are set by the game and
 * have no getter in this class.
 */
package com.eltator.game.sdk;

/**
 * 支付参数
 */
public class TWPayParams {
    private int buyNum;
    private int coinNum;
    /**
     * Passed through to the order request unchanged, so the game may put any text here.
     */
    private String extension;
    /**
     * Sent unchanged as decimal text, both as price in the order request and as total_fee in the
     * payment data, so both sides must use the same unit.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private String vip;

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
