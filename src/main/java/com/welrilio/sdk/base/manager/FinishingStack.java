/*
 * Stack whose clear pops each element from the top. It finishes an Activity, dismisses a Dialog,
 * and simply drops any other element.
 */
package com.welrilio.sdk.base.manager;

import android.app.Activity;
import android.app.Dialog;

import java.util.Stack;

/**
 * 在清掉栈的时候自动销毁对象
 */
public final class FinishingStack<E> extends Stack<E> {

  @SuppressWarnings("unchecked") @Override public final void clear() {
    while (!empty()) {
      Object object = pop();
      if (object instanceof Activity) {
        ((Activity) object).finish();
      } else if (object instanceof Dialog) {
        ((Dialog) object).dismiss();
      }
    }
  }
}
