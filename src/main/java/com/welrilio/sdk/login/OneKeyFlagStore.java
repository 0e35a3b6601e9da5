/*
 * Persists a single flag recording that one-key registration has completed, kept under a fixed key
 * in a shared-preferences file through SpUtil. OneKeyRegisterDialog sets the flag after a one-key
 * registration.
 */
package com.welrilio.sdk.login;

import android.content.Context;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.utils.SpUtil;

public final class OneKeyFlagStore
{
	public static boolean isOneKeyDone(Context context)
	{
		return SpUtil.getBoolean(context, Constant.PRE_FILE_ONE_KEY, Constant.KEY_HAS_ONE_KEY);
	}

	public static void markOneKeyDone(Context context)
	{
		SpUtil.putBoolean(context, Constant.PRE_FILE_ONE_KEY, Constant.KEY_HAS_ONE_KEY, true);
	}
}
