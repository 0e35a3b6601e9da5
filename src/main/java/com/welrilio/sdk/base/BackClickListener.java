/*
 * Forwards taps on the web page's back icon to the owning activity's exitWithSignOut, which signs
 * out if that is owed and then finishes.
 */
package com.welrilio.sdk.base;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
  final BaseWebActivity activity;

  BackClickListener(BaseWebActivity activity) {
    super();
    this.activity = activity;
  }

  @Override public final void onClick(View v) {
    activity.exitWithSignOut();
  }
}
