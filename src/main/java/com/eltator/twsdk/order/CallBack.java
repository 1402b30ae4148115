/*
 * Reports how one payment ended: onSucceed with no data, or onFailed with an OrderException.
 */
package com.eltator.twsdk.order;

/**
 * 支付结果回调
 */
public interface CallBack {
    void onSucceed();

    void onFailed(OrderException e);
}
