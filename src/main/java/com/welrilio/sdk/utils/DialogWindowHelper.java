/*
 * Prepares a dialog window before it is shown. On Android P and later, when a display cutout is
 * reported, the layout extends into it under a transparent status bar. The navigation bar is
 * hidden in sticky immersive mode, and SystemUiListener hides it again on every visibility change.
 * The window stays non-focusable until ClearFlagListener clears the flag on show. Any failure is
 * only printed.
 */
package com.welrilio.sdk.utils;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * 弹窗（Dialog）统一处理工具：
 * 1. 隐藏系统栏、支持刘海屏;
 * 2. 显示前添加 FLAG_NOT_FOCUSABLE，显示后移除。
 */
public final class DialogWindowHelper {

    /**
     * Call this before show(), as LoadingDialog and PromptDialog do, because it installs the show
     * listener.
     */
    public static void applyImmersive(Dialog dialog) {
        try {
            Window window = dialog.getWindow();

            // 刘海屏适配
            boolean hasNotch = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                View decorView = window.getDecorView();
                // This is null while the decor view is not attached, as it is before show(), so
                // hasNotch stays false.
                WindowInsets insets = decorView.getRootWindowInsets();
                if (insets != null) {
                    DisplayCutout cutout = insets.getDisplayCutout();
                    hasNotch = cutout != null && cutout.getBoundingRects() != null;
                }
            }
            if (hasNotch) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        if (window != null) {
                            WindowManager.LayoutParams lp = window.getAttributes();
                            // SHORT_EDGES lets the window draw into the cutout along the short
                            // edges of the screen.
                            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                            window.setAttributes(lp);
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                            window.setStatusBarColor(Color.TRANSPARENT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }

            // 显示前添加不可聚焦标记，显示后清除
            try {
                Window dWindow = dialog.getWindow();
                if (dWindow != null && dWindow.getDecorView() != null) {
                    dWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    // Setting another OnShowListener on this dialog later would replace this one
                    // and leave the window non-focusable.
                    dialog.setOnShowListener(new ClearFlagListener(dWindow));

                    hideSystemUi(dialog);
                    dWindow.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiListener(dialog));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // ---------- 工具方法 ----------
    static void hideSystemUi(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        decor.setSystemUiVisibility(flags);
    }

}
