/*
 * Starts a page that reads a url and a title from its Intent extras and shows them in the
 * inherited title view and web view.
 */
package com.welrilio.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrilio.sdk.base.BaseWebActivity;

/**
 * 协议页面：按标题显示传入的网址
 */
public class W_ProtocolActivity extends BaseWebActivity {

  public static void open(Context context, String url, String title) {
    Intent intent = new Intent(context, W_ProtocolActivity.class);
    intent.putExtra("key_url", url);
    intent.putExtra("key_title", title);
    // NEW_TASK lets open be called with a non-Activity context, such as the application.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The inherited titleView and webView are used only after super.onCreate has run.
    super.onCreate(savedInstanceState);
    titleView.setText(getIntent().getStringExtra("key_title"));
    webView.loadUrl(getIntent().getStringExtra("key_url"));
  }
}
