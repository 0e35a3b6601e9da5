/*
 * Registers a guest account for one-key login in the background and acts on the server's JSON
 * reply. doInBackground posts the device-id parameters, signed with the client secret.
 * handleResult then branches on the reply. On success it copies the returned credentials into the
 * shared ZDSdkManager fields, caches them and shows the dialog. Error 13001 marks one-key as done
 * and falls back to the manager's token check. Any other error, or a parse failure, shows a
 * prompt.
 */
package com.welrilio.sdk;

import android.content.Context;

import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.request.DeviceIdParams;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.login.OneKeyFlagStore;
import com.welrilio.sdk.login.OneKeyRegisterDialog;
import com.welrilio.sdk.utils.PromptDialog;

import org.json.JSONObject;

final class OneKeyGuestRegisterTask extends BaseTask {

    final ZDSdkManager manager;

    public OneKeyGuestRegisterTask(ZDSdkManager manager, Context context) {
        super(context, null);
        this.manager = manager;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return HttpUtils.post("OnekeyRegisterTask", "https://api.gamesdk.example/user/api/guest", DeviceIdParams.create(mTaskContext).signWithClientSecret());
    }

    @Override
    protected final void handleResult(Object result) {
        String response = (String) result;
        try {
            JSONObject json = new JSONObject(response);
            // optBoolean and optInt give false and 0 for missing keys, so a reply without them
            // reaches the last branch and shows the message followed by "(0)".
            boolean success = json.optBoolean("success");
            String message = json.optString("message");
            int errorCode = json.optInt("error_code");
            if (success) { //注册为一键登录账号
                manager.mOnekeyToken = json.optString("access_token");
                manager.mOnekeyUsername = json.optString("username");
                manager.mOnekeyPassword = json.optString("password");
                // saveOneKeyToCache skips the write if any value is empty, but the dialog is shown
                // regardless.
                manager.saveOneKeyToCache(mTaskContext, manager.mOnekeyUsername, manager.mOnekeyPassword, manager.mOnekeyToken);
                OneKeyRegisterDialog.showDialog(mTaskContext);
            } else if (errorCode == 13001) {
                OneKeyFlagStore.markOneKeyDone(mTaskContext);
                // This uses the activity recorded by the manager's last checkActivity call, not
                // this task's context.
                manager.checkAccessToken(manager.mCurrActivity);
            } else {
                PromptDialog.showPrompt(mTaskContext, message + "(" + errorCode + ")");
            }
        } catch (Exception exception) {
            // A reply that is not a valid JSON object lands here and shows the network-timeout
            // prompt.
            exception.printStackTrace();
            PromptDialog.showPrompt(mTaskContext, "网络超时(ORT)");
        }
    }
}
