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

    public OneKeyGuestRegisterTask(ZDSdkManager zDSdkMgr, Context context) {
        super(context, null);
        manager = zDSdkMgr;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return HttpUtils.post("OnekeyRegisterTask", "https://api.gamesdk.example/user/api/guest", DeviceIdParams.create(mTaskContext).signWithClientSecret());
    }

    @Override
    protected final void handleResult(Object obj) {
        String str = (String) obj;
        try {
            JSONObject jSONObject = new JSONObject(str);
            boolean optBoolean = jSONObject.optBoolean("success");
            String optString = jSONObject.optString("message");
            int optInt = jSONObject.optInt("error_code");
            if (optBoolean) { //注册为一键登录账号
                manager.mOnekeyToken = jSONObject.optString("access_token");
                manager.mOnekeyUsername = jSONObject.optString("username");
                manager.mOnekeyPassword = jSONObject.optString("password");
                manager.saveOneKeyToCache(mTaskContext, manager.mOnekeyUsername, manager.mOnekeyPassword, manager.mOnekeyToken);
                OneKeyRegisterDialog.showDialog(mTaskContext);
            } else if (optInt == 13001) {
                OneKeyFlagStore.markOneKeyDone(mTaskContext);
                manager.checkAccessToken(manager.mCurrActivity);
            } else {
                PromptDialog.showPrompt(mTaskContext, optString + "(" + optInt + ")");
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            PromptDialog.showPrompt(mTaskContext, "网络超时(ORT)");
        }
    }
}
