/*
 * Finds resource ids by name and type in the running app's package through
 * Resources.getIdentifier, so code can use layouts, strings, styles and views it does not
 * reference directly.
 */
package com.welrilio.sdk.utils;

import android.content.Context;

public final class ResUtil {

    /**
     * An unknown key gives id 0, and getString throws Resources.NotFoundException for it.
     */
    public static String getStringByName(Context context, String key) {
        return context.getResources().getString(getStringId(context, key));
    }

    /**
     * getIdentifier returns 0 when nothing matches, so a wrong name fails only later, when the id
     * 0 is used.
     */
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(
                name, "layout", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(
                name, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(
                name, "drawable", context.getPackageName());
    }


    public static int getStyleId(Context context, String name) {
        return context.getResources().getIdentifier(name, "style",
                context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());

    }


}
