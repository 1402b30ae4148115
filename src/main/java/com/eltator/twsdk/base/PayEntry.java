/*
 * Pairs a pay result code, as the key, with its error text.
 */
package com.eltator.twsdk.base;

/**
 * 支付结果
 */
public class PayEntry extends Entry<Integer, String> {
    public PayEntry(Integer key, String value) {
        super(key, value);
    }
}
