package com.eltator.gamesdk.net.model;

/**
 * 扩展回调的数据
 */
public class ExtensionBean {
}
