/*
 * Sends the RegisterDialog's username and password as a signed registration request in the
 * background, then parses the JSON reply. On success it saves the account locally, builds a
 * SignInResult and reports the registration to ThirdOperation. It then closes every tracked dialog
 * and hands the result to ZDSdkManager. A refusal from the server, or any exception, shows a
 * prompt instead.
 */
package com.welrilio.sdk.login;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.base.manager.DialogManager;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.domain.ThirdParam;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.RegisterParams;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.user.UserManager;
import com.welrilio.sdk.utils.PromptDialog;

import org.json.JSONObject;

/**
 * 注册异步task（简单注册）
 */
final class RegisterTask extends BaseTask {
    final RegisterDialog owner;

    public RegisterTask(RegisterDialog context) {
        super(context.context, null);
        owner = context;
    }

    @Override
    protected Object doInBackground(Object[] voids) {
        // Returns the raw reply; handleResult casts its argument back to String before parsing.
        return HttpUtils.post("RegisterTask", "https://gameapi.sdk-platform.example/user/api/reg",
                RegisterParams.create(owner.context, owner.username, owner.password).signWithClientSecret());
    }

    @Override
    protected void handleResult(Object object) {
        String returnValue = (String) object;
        try {
            JSONObject jsonObject = new JSONObject(returnValue);
            // The opt getters give false, "" and 0 for missing keys, so a reply without "success"
            // is handled as a refusal.
            boolean success = jsonObject.optBoolean("success");
            String message = jsonObject.optString("message");
            int errorCode = jsonObject.optInt("error_code");
            if (success) {
                String accessToken = jsonObject.optString("access_token");

                /* 1.保存用户到本地 */
                UserInfo userInfo = new UserInfo();
                userInfo.setUsername(owner.username);
                userInfo.setPassword(owner.password);
                userInfo.setAccessToken(accessToken);
                userInfo.setLastLoginTime(System.currentTimeMillis());
                userInfo.setPlatform("welrilio");
                // The account is saved before any notification, so it is stored even if a later
                // step throws.
                UserManager.saveUserInfo(owner.context, userInfo);

                /* 2.设置SignInResult */
                SignInResult result = SignInResult.newInstance();
                result.setAccessToken(accessToken);
                result.setStateCode(Constant.CODE_REGISTER_SUCCESS);
                result.setMsg("注册成功");

                /* 3.通知第三方注册并回调登录成功 */
                ThirdParam thirdParam = ThirdParam.newInstance();
                thirdParam.setType("normal");
                thirdParam.setUsername(owner.username);
                // The register event goes out before dialogs close and before onPreSignInSuccess,
                // so it is sent even when those later calls throw.
                ThirdOperation.getInstance().onRegister(owner.context, thirdParam);

                DialogManager.getInstance().dismissAll();
                ZDSdkManager.getInstance().onPreSignInSuccess(result);
            } else {
                // For example, message "taken" with error_code 1002 shows "taken(1002)"; a missing
                // code appears as 0.
                PromptDialog.showPrompt(owner.context, message + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reached by a reply that is not JSON and by any exception thrown in the success
            // steps; both show the same fixed prompt.
            PromptDialog.showPrompt(owner.context, "网络超时(RD)");
        }
    }
}
