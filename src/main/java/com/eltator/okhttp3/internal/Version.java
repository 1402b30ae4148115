/*
 * Supplies a fixed OkHttp user-agent string; the private constructor prevents any instance.
 */
package com.eltator.okhttp3.internal;

public final class Version {
  public static String userAgent() {
    return "okhttp/3.10.0";
  }

  private Version() {
  }
}
