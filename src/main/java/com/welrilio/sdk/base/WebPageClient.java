/*
 * Keeps web navigation inside the activity's WebView and ties the activity's loading dialog to
 * page loads: a dialog is shown at each page start and dismissed at page finish, and the URL is
 * logged at both points.
 */
package com.welrilio.sdk.base;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrilio.sdk.utils.LogUtil;
import com.welrilio.sdk.utils.LoadingDialog;

final class WebPageClient extends WebViewClient {
  final BaseWebActivity activity;

  WebPageClient(BaseWebActivity activity) {
    super();
    this.activity = activity;
  }

  @Override public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
    // Returning true after loading the URL here keeps every link inside this WebView.
    webView.loadUrl(url);
    return true;
  }

  @Override public final void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
    // Any certificate error cancels the load.
    handler.cancel();
  }

  @Override public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    // Closes the dialog of a load still in progress, such as a redirect, so only one dialog stays
    // referenced.
    if (activity.loadingDialog != null) LoadingDialog.dismissLoading(activity.loadingDialog);
    activity.loadingDialog = LoadingDialog.showLoading(activity.context, null);

    LogUtil.logUrl(url);
  }

  @Override public final void onPageFinished(WebView webView, String url) {
    LoadingDialog.dismissLoading(activity.loadingDialog);

    LogUtil.logUrl(url);
  }
}
