/*
 * Public mutable statics shared across the process; a value stays set until it is reassigned.
 */
package com.welrilio.sdk;

import org.json.JSONObject;

/**
 * 调试模式下替换服务器返回的数据，默认为null不生效
 */
public final class TestConfig {

    public static JSONObject sFcmObj;
    public static String sUpdateJson;
    public static String sUnderageJson;
}
