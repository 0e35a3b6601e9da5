/*
 * Shows toasts of short or long duration at the center, top or bottom of the screen or at the
 * default position, and can take the text from a string resource named at runtime.
 */
package com.welrilio.sdk.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Zero x and y offsets put the toast exactly at the chosen gravity; the other positioned
     * variants work the same way.
     */
    public static void centerS(String content, Context context) {
        Toast t = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }

    public static void centerL(String content, Context context) {
        Toast t = Toast.makeText(context, content, Toast.LENGTH_LONG);
        t.setGravity(Gravity.CENTER, 0, 0);
        t.show();
    }


    public static void topS(String content, Context context) {
        Toast t = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.TOP, 0, 0);
        t.show();
    }

    public static void topL(String content, Context context) {
        Toast t = Toast.makeText(context, content, Toast.LENGTH_LONG);
        t.setGravity(Gravity.TOP, 0, 0);
        t.show();
    }


    public static void bottomS(String content, Context context) {
        Toast t = Toast.makeText(context, content, Toast.LENGTH_SHORT);
        t.setGravity(Gravity.BOTTOM, 0, 0);
        t.show();
    }

    public static void bottomL(String content, Context context) {
        Toast t = Toast.makeText(context, content, Toast.LENGTH_LONG);
        t.setGravity(Gravity.BOTTOM, 0, 0);
        t.show();
    }


    /**
     * No gravity is set, so the system's default toast position applies.
     */
    public static void def(String content, Context context) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public static void defL(String content, Context context) {
        Toast.makeText(context, content, Toast.LENGTH_LONG).show();
    }

    /**
     * The name is resolved through ResUtil.getStringId; an unknown name gives id 0, and getString
     * throws Resources.NotFoundException before any toast is shown.
     */
    public static void showByResNameS(String resName, Context context) {
        String text = context.getResources().getString(ResUtil.getStringId(context, resName));
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


    public static void showByResNameL(String resName, Context context) {
        String text = context.getResources().getString(ResUtil.getStringId(context, resName));
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

}
