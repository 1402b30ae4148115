/*
 * Linear search that reports whether any element equals value by calling equals on each element,
 * so elements must be non-null while value may be null.
 */
package com.eltator.game.sdk.utils;

public class TWArrays {
    public static boolean contain(String[] array, String value) {
        for (String item : array) {
            if (item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
