/*
 * Object exposed to the user-center page's JavaScript. The page reports results as a JSON string,
 * and only a successful logout is acted on.
 */
package com.welrilio.sdk.login;

import android.webkit.JavascriptInterface;

import com.welrilio.sdk.utils.LogUtil;

import org.json.JSONObject;

/**
 * 用户中心页面的JS回调
 */
public final class WebCenterJsBridge {
    final W_WebCenterActivity activity;

    public WebCenterJsBridge(W_WebCenterActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public final void onUserCallBack(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optString gives an empty string for a missing type, so the equals call cannot throw.
            // Malformed JSON is caught and only printed.
            if (jsonObject.optBoolean("success") && jsonObject.optString("type").equals("logout")) {   // 注销登录的JS回调
                W_WebCenterActivity.handleLogout(activity);

                LogUtil.print(result + "JS回调");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
