/*
 * doInBackground sends a GET with the configured WeChat app id, the refresh_token grant and the
 * token passed to the constructor, and handleResult parses the JSON reply. A reply with an access
 * token replaces the stored account with a new UserInfo and builds a SignInResult from the same
 * values. A reply without one restarts login through GetLoginConfigTask.
 */
package com.welrilio.sdk.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.user.UserManager;
import com.welrilio.sdk.utils.PromptDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Refreshes a WeChat OAuth token, saves the account, and continues sign-in through
 * onPreSignInSuccess with state code 350; a refused refresh opens the login dialog.
 */
public class RefreshTokenTask extends BaseTask {
    private String refreshToken;

    public RefreshTokenTask(Context c, String refreshToken) {
        super(c, null);
        this.refreshToken = refreshToken;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Sent as plain query parameters through HttpUtils.get rather than a signed post, because
        // the request goes to WeChat, not the game server.
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("appid", BaseConfig.wxAppId);
        paramsMap.put("grant_type", "refresh_token");
        paramsMap.put("refresh_token", refreshToken);
        return HttpUtils.get("RefreshTokenTask", "https://api.weixin.qq.com/sns/oauth2/refresh_token", paramsMap);
    }

    @Override
    protected void handleResult(Object result) {
        String response = (String) result;
        try {
            JSONObject loginJsonObject = new JSONObject(response);
            String accessToken = loginJsonObject.optString("access_token");
            // This local shadows the field and holds the refresh token from the reply, which is
            // the one saved below.
            String refreshToken = loginJsonObject.optString("refresh_token");
            String openId = loginJsonObject.optString("openid");
            if (TextUtils.isEmpty(accessToken)) {
                // WeChat refused the refresh token (an errcode reply): the player signs in again.
                new GetLoginConfigTask(mTaskContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                return;
            }

            UserInfo userInfo = new UserInfo();
            userInfo.setAccessToken(accessToken);
            userInfo.setRefreshToken(refreshToken);
            userInfo.setOpenId(openId);
            userInfo.setPlatform("weixin");
            // The save stamps the current time as the last login; the openId and both tokens come
            // from this reply.
            userInfo.setLastLoginTime(System.currentTimeMillis());
            UserManager.saveUserInfo(mTaskContext, userInfo);

            SignInResult signInResult = new SignInResult();
            signInResult.setAccessToken(accessToken);
            signInResult.setOpenId(openId);
            signInResult.setPlatform("weixin");
            signInResult.setStateCode(Constant.CODE_WEIXIN_LOGIN_SUCCESS);
            signInResult.setMsg("微信登录成功");
            ZDSdkManager.getInstance().onPreSignInSuccess(signInResult);

        } catch (Exception e) {
            e.printStackTrace();
            // A non-JSON body ends here with the RTT prompt, and no account is saved.
            PromptDialog.showPrompt(mTaskContext, "网络超时(RTT)");
        }

    }


}
