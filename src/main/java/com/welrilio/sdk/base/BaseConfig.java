/*
 * Process-wide mutable settings held in public static fields; each value starts as false or an
 * empty string until other code assigns it, and toString prints all six.
 */
package com.welrilio.sdk.base;

/**
 * 基础配置
 */
public final class BaseConfig {
  // 是否调试模式
  public static boolean isDebug = false;
  // APP ID
  public static String appId = "";
  // 客户端密钥
  public static String appClientSecret = "";
  // 微信APP ID
  public static String wxAppId = "";
  // 微信APP Secret
  public static String wxAppSecret = "";
  // 浮窗配置
  public static String floatConfig = "";

  @Override public final String toString() {
    return "BaseConfig{sIsDebug=" + isDebug + ", sAppId='" + appId + "', sAppClientSecret='" + appClientSecret
        + "', sWxAppId='" + wxAppId + "', sWxAppSecret='" + wxAppSecret + "', sFloatConfig='" + floatConfig + "'}";
  }
}
