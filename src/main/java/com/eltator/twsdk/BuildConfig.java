package com.eltator.twsdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.eltator.twsdk";
  public static final String BUILD_TYPE = "withoutWechat";
  public static final String FLAVOR = "studio";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.4";
  // Fields from build type: withoutWechat
  public static final boolean LOG_DEBUG = true;
}
