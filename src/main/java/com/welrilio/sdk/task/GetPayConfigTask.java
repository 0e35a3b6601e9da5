/*
 * Loads the payment configuration for the order's role level and opens the payment screen.
 * doInBackground sends the sign-in result and role level, signed with the client secret, to the
 * pay config endpoint. handleResult copies pay_config.platform onto the order and starts
 * PayActivity with it, so the order needs its role level before execute.
 */
package com.welrilio.sdk.task;

import android.content.Context;

import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.domain.Order;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.pay.PayActivity;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.RoleLevelParams;
import com.welrilio.sdk.utils.PromptDialog;

import org.json.JSONObject;

public class GetPayConfigTask extends BaseTask {
    private SignInResult signInResult;
    private Order order;

    public GetPayConfigTask(Context c, SignInResult signInResult, Order order) {
        super(c, null);
        this.signInResult = signInResult;
        this.order = order;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        RoleLevelParams roleLevelParams = RoleLevelParams.create(mTaskContext, signInResult, order.getRoleLevel());
        return HttpUtils.post("GetPayConfigTask", "https://gameapi.example/pay/api/sdk_config", roleLevelParams.signWithClientSecret());
    }

    @Override
    protected void handleResult(Object result) {
        String response = (String) result;
        try {
            JSONObject json = new JSONObject(response);

            boolean isSuccess = json.optBoolean("success");
            String msg = json.optString("message");
            int errorCode = json.optInt("error_code");
            if (isSuccess) {
                JSONObject payConfig = json.optJSONObject("pay_config");
                String platform = payConfig.optString("platform");
                // The platform string is stored as received. A missing pay_config throws and shows
                // the GPCT prompt instead of opening payment.
                order.setPlatforms(platform);
                PayActivity.start(mTaskContext, order);
            } else {
                PromptDialog.showPrompt(mTaskContext, msg + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            PromptDialog.showPrompt(mTaskContext, "网络超时(GPCT)");
        }

    }


}
