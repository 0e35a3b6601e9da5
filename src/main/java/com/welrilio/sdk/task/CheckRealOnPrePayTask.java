/*
 * Checks the signed-in account's real-name status before a purchase, then routes to either the
 * real-name dialog or the pay-config request. doInBackground posts the signed sign-in result to
 * check_real. handleResult parses the reply and, on success, reads set_id_card and bind_id_card
 * from data. The same order object is passed on to whichever step follows.
 */
package com.welrilio.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.domain.Order;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.pay.RealNameDialog;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.ThirdPartyLoginParams;
import com.welrilio.sdk.utils.PromptDialog;

import org.json.JSONObject;

public class CheckRealOnPrePayTask extends BaseTask {
    private SignInResult signInResult;
    private Order order;

    public CheckRealOnPrePayTask(Context c, SignInResult signInResult, Order order) {
        super(c, null);
        this.signInResult = signInResult;
        this.order = order;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return HttpUtils.post("CheckRealOnPrePayTask", "https://gameapi.example/user/api/check_real", ThirdPartyLoginParams.create(signInResult).signWithClientSecret());
    }

    @Override
    protected void handleResult(Object result) {
        String response = (String) result;
        try {
            JSONObject userInfoJsonObject = new JSONObject(response);
            boolean isSuccess = userInfoJsonObject.optBoolean("success");
            String msg = userInfoJsonObject.optString("message");
            int errorCode = userInfoJsonObject.optInt("error_code");
            if (isSuccess) {
                JSONObject dataJson = userInfoJsonObject.optJSONObject("data");
                // optInt yields 0 for a missing key, so a reply without these fields is handled as
                // set_id_card 0 and goes straight to payment.
                int setIdCard = dataJson.optInt("set_id_card");
                int bindIdCard = dataJson.optInt("bind_id_card");
                if (setIdCard == 0) {
                    new GetPayConfigTask(mTaskContext, signInResult, order).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (setIdCard == 1) {
                    // Only set_id_card 1 with bind_id_card 0 stops the purchase for real-name
                    // entry. Every other combination, including an unknown value such as 2,
                    // reaches GetPayConfigTask.
                    if (bindIdCard == 0) {
                        RealNameDialog.showDialog(mTaskContext, signInResult, order);
                    } else {
                        new GetPayConfigTask(mTaskContext, signInResult, order).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    new GetPayConfigTask(mTaskContext, signInResult, order).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                PromptDialog.showPrompt(mTaskContext, msg + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A non-JSON body, or a missing data object that makes the first dataJson access
            // throw, ends here with the OPPT timeout prompt.
            PromptDialog.showPrompt(mTaskContext, "网络超时(OPPT)");
        }

    }

}
