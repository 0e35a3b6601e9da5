/*
 * Shows and dismisses a modal loading dialog built from a style, layout and text view that ResUtil
 * finds by name, with a transparent window background and DialogWindowHelper's immersive setup
 * applied before showing.
 */
package com.welrilio.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

public final class LoadingDialog {

    /**
     * Returns the dialog already shown, for later use with dismissLoading. If the Activity is
     * finishing or destroyed, it returns null and shows nothing, because a dialog cannot be
     * attached there. The layout must contain the message view found by name.
     */
    public static Dialog showLoading(Context context, String msg) {
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                return null;
            }
        }
        int themeId = ResUtil.getStyleId(context, "welrilioProgressStyle");
        Dialog loadingDialog = new Dialog(context, themeId);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(
                ResUtil.getLayoutId(context, "welrilio_dialog_progress"));

        Window window = loadingDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // 应用沉浸式
        DialogWindowHelper.applyImmersive(loadingDialog);

        // 如果没数据默认显示"请稍后..."
        if (TextUtils.isEmpty(msg)) {
            msg = "请稍后...";
        }
        // 设置显示内容
        TextView loadingText =
                (TextView) loadingDialog.findViewById(ResUtil.getViewId(context, "welrilio_progress_msg"));
        loadingText.setText(msg);
        // 显示
        loadingDialog.show();
        return loadingDialog;
    }


    /**
     * Accepts null, so the null that showLoading can return may be passed straight back.
     */
    public static void dismissLoading(Dialog loadingDialog) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


}
