/*
 * A Runnable that carries a data payload. run does nothing unless overridden, as WXOrderService
 * does.
 */
package com.eltator.twsdk.order;

public class OrderRunnable<T> implements Runnable {
    protected T data;

    public OrderRunnable(T data) {
        this.data = data;
    }

    @Override
    public void run() {

    }
}
