/*
 * Tests drive a whole order through createOrder alone, or call invokePay directly with WeChat
 * app-pay parameters.
 */
package com.eltator.twsdk.order;

/**
 * 下单服务：T 为下单参数，R 为调起支付的参数
 */
public interface IOrderService<T, R> {
    void createOrder(T t);

    void invokePay(R r);

    void interrupt();
}
