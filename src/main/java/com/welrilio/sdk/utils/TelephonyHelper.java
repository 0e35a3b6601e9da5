/*
 * Reads SIM and subscriber details from the system TelephonyManager and returns them as plain
 * strings. Each static method fetches the service afresh, so it needs only a Context and the
 * methods can be called in any order. getPhoneNumber and getOperatorCode catch every exception and
 * return an empty string instead, while getSimCountryCode lets failures propagate to the caller.
 */
package com.welrilio.sdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class TelephonyHelper {

	public static String getSimCountryCode(Context ctx) {
		return ((TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
	}

	public static String getPhoneNumber(Context ctx) {
		String phone = "";
		try {
			phone = ((TelephonyManager)ctx
					.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			if (phone == null) {
				phone = "";
			} else {
				phone = phone.replace("+86", "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return phone;
	}

	public static String getOperatorCode(Context ctx) {
		String code = "";
		try {
			String marker = ((TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			if(TextUtils.isEmpty(marker))return code;
			// Only these four prefixes are recognised; any other subscriber id, or a null or empty
			// one, yields an empty string.
			if (marker.startsWith("46000")) code = "46000";
			else if (marker.startsWith("46002")) code = "46002";
			else if (marker.startsWith("46001")) code = "46001";
			else if (marker.startsWith("46003")) code = "46003";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}
}
