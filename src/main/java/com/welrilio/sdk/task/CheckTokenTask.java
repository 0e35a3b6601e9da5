/*
 * Verifies a stored account's access token with check_token and picks the next step from the
 * reply's success flag. A valid token is copied, with the account's openId and platform, into a
 * new SignInResult handed to onPreSignInSuccess. A rejected token is blanked and saved back before
 * GetLoginConfigTask starts the manual login path.
 */
package com.welrilio.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.request.AccessTokenParams;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.user.UserManager;
import com.welrilio.sdk.utils.PromptDialog;

import org.json.JSONObject;

/**
 * Check loginToken exists.
 */
public class CheckTokenTask extends BaseTask {
    /**
     * The saved account record. Only its access token is sent to check_token.
     */
    private UserInfo user;

    public CheckTokenTask(Context c, UserInfo user) {
        super(c, null);
        this.user = user;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        AccessTokenParams tokenParams = AccessTokenParams.create(user.getAccessToken());
        return HttpUtils.post("CheckTokenTask", "https://gameapi.example/user/api/check_token", tokenParams.signWithClientSecret());
    }

    @Override
    protected void handleResult(Object result) {
        String response = (String) result;
        try {
            JSONObject userInfoJsonObject = new JSONObject(response);

            boolean isSuccess = userInfoJsonObject.optBoolean("success");

            if (isSuccess) {
                // Only the success flag is read from the response; the sign-in result is built
                // entirely from the stored record.
                SignInResult signInResult = new SignInResult();
                signInResult.setAccessToken(user.getAccessToken());
                signInResult.setOpenId(user.getOpenId());
                signInResult.setPlatform(user.getPlatform());
                signInResult.setStateCode(Constant.CODE_LOGIN_SUCCESS);
                signInResult.setMsg("登录成功");
                ZDSdkManager.getInstance().onPreSignInSuccess(signInResult);
            } else {
                // After blanking and saving, the stored record no longer holds the rejected token.
                user.setAccessToken("");
                UserManager.saveUserInfo(mTaskContext, user);
                GetLoginConfigTask task = new GetLoginConfigTask(mTaskContext);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A non-JSON response lands here with the CTT prompt, and the stored token is left
            // unchanged.
            PromptDialog.showPrompt(mTaskContext, "网络超时(CTT)");
        }

    }

}
