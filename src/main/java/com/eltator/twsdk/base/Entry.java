/*
 * Key/value pair fixed at construction; it has no setters, so both parts are only read back.
 */
package com.eltator.twsdk.base;

public class Entry<K, V> {
    private K key;
    private V value;

    public Entry(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
