package com.welrilio.sdk.utils;

import android.content.Context;

/**
 * 分辨率工具
 */
public final class DensityUtil {


    public static float getDensity(Context context) {
        float f = 1.0f;
        try {
            f = context.getResources().getDisplayMetrics().density;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return f;
    }


}
