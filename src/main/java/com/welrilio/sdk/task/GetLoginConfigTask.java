/*
 * Fetches the login configuration with profile parameters and opens the login dialog from it.
 * handleResult takes the platform list and register page from user_config, the online report
 * interval from the top level, and an optional float config. It stores the interval in
 * UnderageController and the float config in BaseConfig before the dialog is shown.
 */
package com.welrilio.sdk.task;

import android.content.Context;

import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.login.LoginDialog;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.ProfileParams;
import com.welrilio.sdk.underage.UnderageController;
import com.welrilio.sdk.utils.PromptDialog;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetLoginConfigTask extends BaseTask {
    public GetLoginConfigTask(Context c) {
        super(c, null);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ProfileParams profileParams = ProfileParams.create(mTaskContext);
        return HttpUtils.post("GetLoginConfigTask", "https://gameapi.example/user/api/sdk_config", profileParams.signWithClientSecret());
    }

    @Override
    protected void handleResult(Object result) {
        String response = (String) result;
        try {
            JSONObject resultJSONObject = new JSONObject(response);
            boolean isSuccess = resultJSONObject.optBoolean("success");
            String msg = resultJSONObject.optString("message");
            int errorCode = resultJSONObject.optInt("error_code");
            if (isSuccess) {
                JSONObject userConfig = resultJSONObject.optJSONObject("user_config");
                JSONArray loginPlatforms = userConfig.optJSONArray("login_platform");
                String registerPage = userConfig.optString("register_page");
                JSONArray floatConfigJson = userConfig.optJSONArray("float_config");
                // The interval sits at the top level, not in user_config, and defaults to 1 minute
                // when absent.
                int reportTime = resultJSONObject.optInt("online_post_minute", 1);
                UnderageController.getInstance().setCheckIntervalMinutes(reportTime);
                // Without float_config, the BaseConfig value already stored is kept.
                if (floatConfigJson != null) {
                    BaseConfig.floatConfig = floatConfigJson.toString();
                }
                // Platforms go to the dialog as JSON array text. A missing login_platform or
                // user_config throws and ends in the GLCT prompt.
                LoginDialog.showDialog(this.mTaskContext, loginPlatforms.toString(), registerPage);
            } else {
                PromptDialog.showPrompt(mTaskContext, msg + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            PromptDialog.showPrompt(mTaskContext, "网络超时(GLCT)");
        }
    }


}
