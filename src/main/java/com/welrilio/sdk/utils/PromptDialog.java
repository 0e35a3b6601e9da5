/*
 * Builds and shows a modal message dialog whose confirm button dismisses it, using a layout, style
 * and view ids that ResUtil finds by name.
 */
package com.welrilio.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public final class PromptDialog {

    public static Dialog showPrompt(Context context, String msg) {
        int layoutId = ResUtil.getLayoutId(context, "welrilio_dialog_prompt");
        View view = LayoutInflater.from(context).inflate(layoutId, null);
        int themeId = ResUtil.getStyleId(context, "welrilioPromptDialogStyle");
        Dialog promptDialog = new Dialog(context, themeId);
        promptDialog.setCanceledOnTouchOutside(false);
        promptDialog.setContentView(view);

        // The size is fixed in dp and scaled to pixels: at density 2.0 the window is 500 px wide
        // and 360 px high.
        float screenDensity = context.getResources().getDisplayMetrics().density;
        int dialogHeight = (int) (180 * screenDensity);
        int dialogWidth = (int) (250 * screenDensity);

        WindowManager.LayoutParams windowLayoutParams = promptDialog.getWindow().getAttributes();
        windowLayoutParams.height = dialogHeight;
        windowLayoutParams.width = dialogWidth;
        promptDialog.getWindow().setAttributes(windowLayoutParams);

        TextView textView = (TextView) view.findViewById(ResUtil.getViewId(context, "welrilio_error_msg_tv"));
        Button button = (Button) view.findViewById(ResUtil.getViewId(context, "welrilio_confirm_btn"));
        // The appended newline leaves an empty line under the message.
        textView.setText(msg + "\n");
        button.setOnClickListener(new DismissClickListener(promptDialog));

        // 应用沉浸式
        DialogWindowHelper.applyImmersive(promptDialog);

        // applyImmersive has already run, so its focus flag and show listener are in place when
        // the dialog appears; the dialog is returned already shown.
        promptDialog.show();
        return promptDialog;
    }


}
