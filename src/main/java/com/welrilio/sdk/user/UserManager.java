/*
 * Lazily created singleton, held in UserManagerHolder, with two static helpers. One writes false
 * to the logged-in key of the user preference file, and the other hands a UserInfo to a fresh
 * AccountStore.
 */
package com.welrilio.sdk.user;

import android.content.Context;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.utils.SpUtil;

public final class UserManager {

	UserManager() {
	}

	public static UserManager getInstance() {
		return UserManagerHolder.INSTANCE;
	}

	public static void clearKillFlag(Context context){
		SpUtil.putBoolean(context, Constant.PRE_FILE_USER, Constant.KEY_IS_LOGINED, false);
	}

	public static void saveUserInfo(Context context, UserInfo info) {
		AccountStore store = AccountStore.create(context);
		store.saveUser(info);
	}

}
