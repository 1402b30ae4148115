// Stand-in for the CSMaster aggregator's game-side pay request; not the real one.
package com.cs.master.entity.pay;

import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;

public class CSMasterCpPayInfo {

    private String amount;
    private String productId;
    private String productName;
    private String zoneId;
    private String zoneName;
    private CSMasterPlatformSubUserInfo cpUserInfo;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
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

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public CSMasterPlatformSubUserInfo getCpUserInfo() {
        return cpUserInfo;
    }

    public void setCpUserInfo(CSMasterPlatformSubUserInfo cpUserInfo) {
        this.cpUserInfo = cpUserInfo;
    }
}
