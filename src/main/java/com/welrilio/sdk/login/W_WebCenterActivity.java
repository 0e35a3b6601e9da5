/*
 * Hosts SDK web pages in the WebView of BaseWebActivity. start launches it with a page type in the
 * "key_type" extra. onCreate maps that type to a title and page address, enables JavaScript,
 * exposes a WebCenterJsBridge as "java" and loads the page. The user-centre page also carries a
 * token built from the newest stored account's access token and the app id. handleLogout only sets
 * the base class's needSignOut field.
 */
package com.welrilio.sdk.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebSettings;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.base.BaseWebActivity;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.utils.ToastUtil;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class W_WebCenterActivity extends BaseWebActivity {

  public static void start(Context context, int type) {
    Intent intent = new Intent(context, W_WebCenterActivity.class);
    intent.putExtra("key_type", type);
    // NEW_TASK is required because context may not be an Activity, for example a dialog's or the
    // application's context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * 页面通知注销后，离开页面时登出
   */
  public static void handleLogout(W_WebCenterActivity activity) {
    activity.needSignOut = true;
  }

  /**
   * url认证参数
   */
  private static String buildAuthToken(String accessToken) {
    // On a JSON error, the method returns this initial value instead of throwing.
    String authToken = "";
    try {
      JSONObject params = new JSONObject();
      params.put("access_token", accessToken);
      params.put("app_id", BaseConfig.appId);
      // The token is the JSON text with access_token and app_id, encoded as Base64 with NO_WRAP so
      // no line breaks reach the URL. getBytes uses the platform default charset, which is UTF-8
      // on Android.
      String encodedString = params.toString();
      byte[] encodeBytes = encodedString.getBytes();
      authToken = Base64.encodeToString(encodeBytes, Base64.NO_WRAP);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return authToken;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Intent intent = getIntent();
    // A missing extra reads as 0, which the switch handles like any other type value.
    int type = intent.getIntExtra("key_type", 0);

    String webUrl = "";
    switch (type) {
      case Constant.W_TYPE_FINDPASS:
        titleView.setText("找回密码");
        webUrl = "https://mycenter.sdk-vendor.example/service/pwd_wap";
        break;
      case Constant.W_TYPE_USERCENTER:
        titleView.setText("个人中心");
        AccountStore store = AccountStore.create(context);
        UserInfo loginInfo = store.loadLastUser();
        String token = buildAuthToken(loginInfo.getAccessToken());
        // Uri.encode escapes the '+', '/' and '=' characters that Base64 can produce, so the token
        // survives as a single query value.
        webUrl = String.format("https://mycenter.sdk-vendor.example/login/mobile_index?token=%s&system=android", Uri.encode(token));
        break;
      case Constant.W_TYPE_GIFT:
        titleView.setText("礼包");
        webUrl = String.format("https://mycenter.sdk-vendor.example/Helper/service/game_id/%s/type/gift", BaseConfig.appId);
        break;
      case Constant.W_TYPE_BBS:
        titleView.setText("游戏论坛");
        webUrl = String.format("https://mycenter.sdk-vendor.example/Helper/service/game_id/%s/type/bbs", BaseConfig.appId);
        break;
      case Constant.W_TYPE_CUSTOMER_SERVICE:
        titleView.setText("游戏客服");
        webUrl = String.format("https://mycenter.sdk-vendor.example/Helper/service/game_id/%s", BaseConfig.appId);
        break;
      default:
        ToastUtil.def("Web类型错误", context);
        // finish only schedules the close, so the code after the switch still runs with webUrl
        // left empty.
        finish();
        break;
    }

    WebSettings setting = webView.getSettings();
    setting.setJavaScriptEnabled(true);

    // Pages reach the bridge methods through the global "java" object, which works only because
    // JavaScript is enabled above.
    webView.addJavascriptInterface(new WebCenterJsBridge(this), "java");
    webView.loadUrl(webUrl);
  }
}
