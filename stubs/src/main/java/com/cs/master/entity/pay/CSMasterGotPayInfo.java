// Stand-in for the CSMaster aggregator's server order result; not the real one.
package com.cs.master.entity.pay;

public class CSMasterGotPayInfo {

    private final String orderId;

    public CSMasterGotPayInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
