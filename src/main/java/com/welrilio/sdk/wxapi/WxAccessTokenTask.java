/*
 * Exchanges the WeChat auth code held by WXEntryActivity for an access token and, on success,
 * saves the session and reports sign-in to ZDSdkManager. doInBackground sends a GET with the app
 * id, secret, code and grant type and returns the reply. handleResult parses that reply as JSON.
 * Every outcome ends by finishing the entry activity: success, an error reply without an access
 * token, or any exception while parsing or saving.
 */
package com.welrilio.sdk.wxapi;

import android.content.Context;
import android.text.TextUtils;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.base.manager.DialogManager;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.user.UserManager;
import com.welrilio.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class WxAccessTokenTask extends BaseTask {

	final WXEntryActivity activity;

	public WxAccessTokenTask(WXEntryActivity act, Context context) {
		super(context, null);
		this.activity = act;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Map<String, String> data = new HashMap<String, String>();
		data.put("appid", BaseConfig.wxAppId);
		data.put("secret", BaseConfig.wxAppSecret);
		// The activity starts this task only after a non-empty authCode has been stored, so this
		// value is never empty here.
		data.put("code", activity.authCode);
		data.put("grant_type", "authorization_code");
		return HttpUtils.get("GetAccessTokenTask", "https://api.weixin.qq.com/sns/oauth2/access_token", data);
	}

	@Override
	protected final void handleResult(Object result) {
		String jsonStr = (String)result;
		try {
			JSONObject jobj = new JSONObject(jsonStr);
			String accessToken = jobj.optString("access_token");
			String refreshToken = jobj.optString("refresh_token");
			String openId = jobj.optString("openid");
			if (TextUtils.isEmpty(accessToken)) {
				// WeChat refused the code (an errcode reply): nothing is saved and the screen closes.
				ToastUtil.def(jobj.optString("errmsg") + "(" + jobj.optInt("errcode") + ")", activity.activity);
				activity.activity.finish();
				return;
			}
			UserInfo userInfo = new UserInfo();
			userInfo.setAccessToken(accessToken);
			userInfo.setRefreshToken(refreshToken);
			userInfo.setOpenId(openId);
			userInfo.setPlatform("weixin");
			userInfo.setLastLoginTime(System.currentTimeMillis());
			// The user is saved before the success callback, so code that reacts to sign-in can
			// already read the stored session.
			UserManager.saveUserInfo(activity.activity, userInfo);

			SignInResult signResult = new SignInResult();
			signResult.setAccessToken(accessToken);
			signResult.setOpenId(openId);
			signResult.setPlatform("weixin");
			signResult.setStateCode(Constant.CODE_WEIXIN_LOGIN_SUCCESS);
			signResult.setMsg("微信登录成功");
			// Every dialog tracked by DialogManager is closed before success is reported.
			DialogManager.getInstance().dismissAll();
			ZDSdkManager.getInstance().onPreSignInSuccess(signResult);
			activity.activity.finish();
		} catch (Exception e) {
			// A reply that is not valid JSON, including a null one, makes the JSONObject
			// constructor throw, so it ends up here and is reported as a network timeout.
			e.printStackTrace();
			ToastUtil.def("网络超时(WXEA)", activity.activity);
			activity.activity.finish();
		}
	}
}
