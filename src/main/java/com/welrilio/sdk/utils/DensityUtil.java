/*
 * Returns the display density scale from the context's resources, or 1.0 if anything throws,
 * including when the context is null.
 */
package com.welrilio.sdk.utils;

import android.content.Context;

/**
 * 分辨率工具
 */
public final class DensityUtil {


    public static float getDensity(Context context) {
        float density = 1.0f;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return density;
    }


}
