/*
 * An empty class with no fields or methods.
 */
package com.eltator.twsdk.common;

public class DefaultLifecycle {
}
