/*
 * Performs the password login. doInBackground posts the signed credentials built from the dialog's
 * fields and returns the raw response text, which handleResult parses. On success, the account is
 * saved as a welrilio user with the current time, all dialogs are dismissed and the SDK manager
 * receives the sign-in result. Otherwise the server message and error code are shown in a prompt.
 */
package com.welrilio.sdk.login;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.base.manager.DialogManager;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.PasswordLoginParams;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.user.UserManager;
import com.welrilio.sdk.utils.PromptDialog;

import org.json.JSONObject;

final class LoginTask extends BaseTask {

  final LoginDialog dialog;

  public LoginTask(LoginDialog dialog) {
    super(dialog.context, null);
    this.dialog = dialog;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    final String url = "https://gameapi.sdk-vendor.example/user/api/login";
    // Reads dialog.username and dialog.password when the task runs, which gives the values set by
    // the click that started it.
    return HttpUtils.post("LoginTask", url,PasswordLoginParams.create(dialog.username, dialog.password).signWithClientSecret());
  }

  @Override
  protected final void handleResult(Object result) {
    String content = (String) result;

    try {
      // Any parse failure lands in the catch and shows the generic timeout prompt. This includes a
      // null or non-JSON body.
      JSONObject json = new JSONObject(content);
      boolean success = json.optBoolean("success");
      String message = json.optString("message");
      // optInt returns 0 and optString returns "" when a key is absent, so a failed reply with
      // neither key shows "(0)".
      int errorCode = json.optInt("error_code");
      if (success) {
        String accessToken = json.optString("access_token");

        UserInfo userInfo = new UserInfo();
        userInfo.setUsername(dialog.username);
        userInfo.setPassword(dialog.password);
        userInfo.setAccessToken(accessToken);
        userInfo.setLastLoginTime(System.currentTimeMillis());
        // "welrilio" marks this as a username and password account, which is the value LoginDialog
        // and AccountStore test for.
        userInfo.setPlatform("welrilio");
        UserManager.saveUserInfo(dialog.context, userInfo);

        SignInResult signInResult = new SignInResult();
        signInResult.setAccessToken(accessToken);
        signInResult.setStateCode(Constant.CODE_LOGIN_SUCCESS);
        signInResult.setMsg("登录成功");

        // All dialogs are dismissed before the success callback runs.
        DialogManager.getInstance().dismissAll();
        ZDSdkManager.getInstance().onPreSignInSuccess(signInResult);
      } else {
        PromptDialog.showPrompt(dialog.context, message + "(" + errorCode + ")");
      }
    } catch (Exception e) {
      e.printStackTrace();
      PromptDialog.showPrompt(dialog.context, "网络超时(LD)");
    }
  }
}
