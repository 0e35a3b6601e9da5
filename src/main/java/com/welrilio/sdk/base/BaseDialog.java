/*
 * Base for the SDK's dialogs: each subclass supplies a layout, and this class inflates it, sets
 * the title font and keeps DialogManager in step, adding the dialog after show and removing it
 * after dismiss. A small lazily created string map lets subclasses carry key/value state between
 * their own methods.
 */
package com.welrilio.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrilio.sdk.base.manager.DialogManager;
import com.welrilio.sdk.utils.DialogWindowHelper;
import com.welrilio.sdk.utils.ResUtil;

import java.util.HashMap;

/**
 * 对话框基类约束
 */
public abstract class BaseDialog extends Dialog {
  public Context context;

  /**
   * Created on the first putValue and null until then.
   */
  protected HashMap<String, String> values;

  /**
   * Every dialog uses the welrilioBaseDialogTheme style, looked up by name.
   */
  public BaseDialog(Context context) {
    super(context, ResUtil.getStyleId(context, "welrilioBaseDialogTheme"));

    this.context = context;
  }

  protected abstract int getLayoutId();

  @SuppressWarnings("unchecked")
  protected final <T extends View> T findViewByName(String name) {
    return (T) findViewById(ResUtil.getViewId(context, name));
  }

  protected final void putValue(String key, String value) {
    if (values == null) values = new HashMap<>();
    values.put(key, value);
  }

  protected final String getValue(String key) {
    // Before any putValue there is no map, so every key reads as null.
    if (values == null) return null;

    return values.get(key);
  }

  @Override public void dismiss() {
    super.dismiss();

    // Removal follows super.dismiss, so the manager stops tracking the dialog once it has been
    // closed.
    DialogManager.getInstance().remove(this);
  }

  /**
   * Touches outside never close the dialog. The layout must hold a TextView named welrilio_title_tv,
   * and fonts/jt.ttf must exist in assets, or creation throws.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setCanceledOnTouchOutside(false);
    setContentView(getLayoutId());
    ((TextView) findViewByName("welrilio_title_tv")).setTypeface(
        Typeface.createFromAsset(getContext().getAssets(), "fonts/jt.ttf"));
  }

  @Override public void show() {
    // DialogWindowHelper adjusts the window before super.show makes it visible; the manager
    // records the dialog only after it is shown.
    DialogWindowHelper.applyImmersive(this);
    super.show();

    DialogManager.getInstance().add(this);
  }

  @Override public String toString() {
    return getClass().getSimpleName();
  }
}
