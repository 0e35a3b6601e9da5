package com.welrilio.sdk.login;

import android.content.Context;

import com.welrilio.sdk.utils.SpUtil;

public final class OneKeyFlagStore
{
	public static boolean isOneKeyDone(Context context)
	{
		return SpUtil.getBoolean(context, "P_F_O_K", "khok");
	}

	public static void markOneKeyDone(Context context)
	{
		SpUtil.putBoolean(context, "P_F_O_K", "khok", true);
	}
}
