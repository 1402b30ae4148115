/*
 * Order-state string constants. The value of NOT_PAY has no underscore, unlike its name.
 */
package com.eltator.twsdk.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//订单状态
@Retention(RetentionPolicy.SOURCE)
public @interface OrderStatus {
    String CLOSED = "CLOSED"; //已关闭
    String REFUND = "REFUND"; //已退款
    String NOT_PAY = "NOTPAY"; //未支付
    String SUCCESS = "SUCCESS"; //已支付
    String PAYERROR = "PAYERROR"; //支付失败(其他原因，如银行返回失败)
}
