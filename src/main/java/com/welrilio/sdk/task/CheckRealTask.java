/*
 * Runs the real-name and minor play-time check after a login and decides whether sign-in
 * completes. doInBackground posts the signed sign-in result to check_real. handleResult reads data
 * and may first report a WeChat registration to ThirdOperation. Accounts with no ID requirement,
 * or already bound, finish through onSignInSuccess unless the fcm block marks them as a blocked
 * minor; a blocked minor gets a toast, and GetLoginConfigTask reopens the login flow. Unbound
 * accounts under the ID requirement get the real-name dialog.
 */
package com.welrilio.sdk.task;

import android.content.Context;
import android.os.AsyncTask;

import com.welrilio.sdk.TestConfig;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.domain.ThirdParam;
import com.welrilio.sdk.login.RealNameDialog;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.ThirdPartyLoginParams;
import com.welrilio.sdk.utils.LogUtil;
import com.welrilio.sdk.utils.PromptDialog;
import com.welrilio.sdk.utils.ToastUtil;

import org.json.JSONObject;

public class CheckRealTask extends BaseTask {
    private SignInResult signInResult;

    public CheckRealTask(Context c, SignInResult signInResult) {
        super(c, null);
        this.signInResult = signInResult;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        ThirdPartyLoginParams loginParams = ThirdPartyLoginParams.create(signInResult);
        return HttpUtils.post("CheckRealTask", "https://gameapi.example/user/api/check_real", loginParams.signWithClientSecret());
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
                // In debug builds with a test object set, put overwrites whatever fcm the server
                // sent, so the branches below run on TestConfig data.
                if (BaseConfig.isDebug && TestConfig.sFcmObj != null) {
                    dataJson.put("fcm", TestConfig.sFcmObj);
                }
                int setIdCard = dataJson.optInt("set_id_card");
                int bindIdCard = dataJson.optInt("bind_id_card");
                int wxRegister = dataJson.optInt("wx_register");
                // The registration report runs before and apart from the ID checks, so it happens
                // even when the account is then sent to the real-name dialog or blocked.
                if (wxRegister == 1) {
                    LogUtil.info("wechat register");
                    ThirdParam thirdParam = ThirdParam.newInstance();
                    thirdParam.setType("weixin");
                    thirdParam.setUsername(signInResult.getOpenId());
                    ThirdOperation.getInstance().onRegister(mTaskContext, thirdParam);
                }
                // set_id_card 0, or a missing key (which optInt also reads as 0), skips both the
                // ID check and the minor checks.
                if (setIdCard == 0) {
                    ZDSdkManager.getInstance().onSignInSuccess();
                } else if (setIdCard == 1) {
                    if (bindIdCard == 0) {
                        RealNameDialog.showDialog(mTaskContext, signInResult);
                    } else {
                        JSONObject fcmJson = dataJson.optJSONObject("fcm");
                        if (fcmJson == null) {
                            ZDSdkManager.getInstance().onSignInSuccess();
                        } else {
                            boolean ignore = fcmJson.optBoolean("ignore");
                            int userTotalTime = fcmJson.optInt("user_total_time");
                            // The key is read exactly as the server spells it. When it is absent,
                            // optInt gives 0, and the time-limit branch never fires because it
                            // needs a used time above 0.
                            int userUsedTime = fcmJson.optInt("user_userd_time");
                            boolean underageProhibition = fcmJson.optBoolean("underage_prohibition");
                            int userAge = fcmJson.optInt("user_age");
                            String prohibitionTip = fcmJson.optString("prohibition_tip");
                            // The age is stored on the shared SignInResult before either rule is
                            // applied, whether or not sign-in goes on.
                            signInResult.setAge(userAge);
                            // A minor is an age from 1 to 17; age 0 never blocks. Example: with
                            // ignore false and prohibition true, age 16 is blocked, while age 18
                            // or 0 signs in.
                            if (!ignore && underageProhibition && userAge > 0 && userAge < 18) {
                                ToastUtil.centerL(prohibitionTip, mTaskContext);
                                new GetLoginConfigTask(mTaskContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else if (!ignore && userUsedTime > 0 && userTotalTime > 0 && userUsedTime >= userTotalTime && userAge > 0 && userAge < 18) {
                                ToastUtil.centerL("温馨提示：\n您还未成年，今日游戏时长已达上限，请注意休息，明天再来", mTaskContext);
                                new GetLoginConfigTask(mTaskContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                ZDSdkManager.getInstance().onSignInSuccess();
                            }

                        }
                    }
                } else {
                    // Any set_id_card other than 0 or 1 gets the same fcm rules as a bound
                    // account, without asking for an ID.
                    JSONObject fcmJson = dataJson.optJSONObject("fcm");
                    if (fcmJson == null) {
                        ZDSdkManager.getInstance().onSignInSuccess();
                    } else {
                        boolean ignore = fcmJson.optBoolean("ignore");
                        int userTotalTime = fcmJson.optInt("user_total_time");
                        int userUsedTime = fcmJson.optInt("user_userd_time");
                        boolean underageProhibition = fcmJson.optBoolean("underage_prohibition");
                        int userAge = fcmJson.optInt("user_age");
                        String prohibitionTip = fcmJson.optString("prohibition_tip");
                        signInResult.setAge(userAge);
                        if (!ignore && underageProhibition && userAge > 0 && userAge < 18) {
                            ToastUtil.centerL(prohibitionTip, mTaskContext);
                            new GetLoginConfigTask(mTaskContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else if (!ignore && userUsedTime > 0 && userTotalTime > 0 && userUsedTime >= userTotalTime && userAge > 0 && userAge < 18) {
                            ToastUtil.centerL("温馨提示：\n您还未成年，今日游戏时长已达上限，请注意休息，明天再来", mTaskContext);
                            new GetLoginConfigTask(mTaskContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            ZDSdkManager.getInstance().onSignInSuccess();
                        }
                    }
                }
            } else {
                // A failed check shows the server message with the error code appended, e.g. code
                // 5 gives message(5), and sign-in does not continue.
                PromptDialog.showPrompt(mTaskContext, msg + "(" + errorCode + ")");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A non-JSON body, or a missing data object that makes the first dataJson access
            // throw, ends here with the CRT prompt.
            PromptDialog.showPrompt(mTaskContext, "网络超时(CRT)");
        }

    }

}
