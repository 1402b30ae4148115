/*
 * An empty subclass of BaseParam that adds no fields or behaviour.
 */
package com.eltator.twsdk.base;

public class BaseOrder extends BaseParam {
}
