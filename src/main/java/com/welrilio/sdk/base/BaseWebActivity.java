/*
 * Base screen for in-app web pages. onCreate inflates a fixed layout with a back icon, a title and
 * a WebView, and wires the WebView to a WebPageClient that shows a loading dialog while pages
 * load. A back press first walks the WebView history. Once there is no history, or when the back
 * icon is tapped, exitWithSignOut signs out if needSignOut was set and then finishes.
 */
package com.welrilio.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.utils.LoadingDialog;
import com.welrilio.sdk.utils.ResUtil;

public abstract class BaseWebActivity extends BaseActivity {
  protected Context context;

  protected WebViewClient webViewClient;

  protected WebView webView;

  protected ImageView backButton;

  protected TextView titleView;

  protected Dialog loadingDialog;

  /**
   * 退出页面时是否需要登出
   */
  public boolean needSignOut = false;

  public BaseWebActivity() {
    // The client holds this activity and reads context and loadingDialog from it, so it only works
    // after onCreate has set context.
    this.webViewClient = new WebPageClient(this);
    this.loadingDialog = null;
  }

  final void exitWithSignOut() {
    if (needSignOut) {
      // The flag is cleared before signing out, so a second exit, such as the back key after the
      // icon, signs out at most once.
      needSignOut = false;
      ZDSdkManager.getInstance().signOut(ZDSdkManager.getInstance().getCurrActivity());
    }
    finish();
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    context = this;

    setContentView(ResUtil.getLayoutId(context, "welrilio_activity_web"));

    backButton = (ImageView) findViewByName("welrilio_back_iv");
    titleView = (TextView) findViewByName("welrilio_title_tv");
    webView = (WebView) findViewByName("welrilio_webview");

    backButton.setOnClickListener(new BackClickListener(this));

    webView.getSettings().setDefaultTextEncodingName("utf-8");
    webView.setWebViewClient(webViewClient);
  }

  @Override protected void onDestroy() {
    // Closes a loading dialog left open by a page that is still loading, before the activity goes
    // away.
    LoadingDialog.dismissLoading(loadingDialog);
    super.onDestroy();
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back with history goes one page back and consumes the key; otherwise a back press exits and
    // the event still goes to the superclass.
    if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
      webView.goBack();

      return true;
    } else {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        exitWithSignOut();
      }

      return super.onKeyDown(keyCode, event);
    }
  }
}
