/*
 * Profile parameters built from the context: the app's package name, plus the phone number and SIM
 * country code that TelephonyHelper reads.
 */
package com.welrilio.sdk.request;

import android.content.Context;

import com.welrilio.sdk.utils.TelephonyHelper;

/**
 * 用户档案参数
 */
public final class ProfileParams extends SignedParams {
    private ProfileParams() {
    }

    public static ProfileParams create(Context context) {
        ProfileParams params = new ProfileParams();
        params.put("package_name", context.getPackageName());
        params.put("mobile", TelephonyHelper.getPhoneNumber(context));
        params.put("country", TelephonyHelper.getSimCountryCode(context));
        return params;
    }
}
