/*
 * Shows CheckTask's notices on the Looper thread that created this handler, which is the thread
 * whose first getInstance call built the controller. Each text appears as a centred toast on the
 * SDK's current activity.
 */
package com.welrilio.sdk.underage;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.utils.ToastUtil;

final class ToastHandler extends Handler {

  final UnderageController controller;

  ToastHandler(UnderageController controller) {
    this.controller = controller;
  }

  @Override
  public final void handleMessage(Message msg) {
    super.handleMessage(msg);
    // Only the what code that showToast sets is handled, and obj must be the String that showToast
    // stored there.
    if (1810 == msg.what) {
      Activity activity = ZDSdkManager.getInstance().getCurrActivity();
      ToastUtil.centerL((String) msg.obj, activity);
    }
  }
}
