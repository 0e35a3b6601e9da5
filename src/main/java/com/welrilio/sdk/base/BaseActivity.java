/*
 * Base screen that registers itself with ActivityStackManager from onCreate until onDestroy, so
 * the stack can later finish every live subclass. It also looks up views by resource name instead
 * of by generated IDs.
 */
package com.welrilio.sdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welrilio.sdk.base.manager.ActivityStackManager;
import com.welrilio.sdk.utils.ResUtil;

/**
 * 基础Activity
 */
public class BaseActivity extends Activity implements View.OnClickListener {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ActivityStackManager.getInstance().push(this);
  }

  @Override public void onClick(View v) {
    // nothing to do
  }

  /**
   * The ID is found by name through ResUtil at run time.
   */
  protected final View findViewByName(String name){
    return findViewById(ResUtil.getViewId(this, name));
  }

  @Override protected void onDestroy() {
    super.onDestroy();

    ActivityStackManager.getInstance().remove(this);
  }

  @Override public String toString() {
    return getClass().getSimpleName();
  }
}
