/*
 * Submits a RealNameDialog's real-name form and decides from the server reply whether sign-in
 * completes. doInBackground posts the dialog's signInResult, name, ID number and phone number,
 * signed with the client secret. handleResult then takes one of three paths: it finishes sign-in
 * through RealNameDialog.finishSignIn, restarts the login flow for a blocked minor, or shows a
 * prompt.
 */
package com.welrilio.sdk.login;

import android.content.Context;
import android.os.AsyncTask;

import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.RealNameParams;
import com.welrilio.sdk.task.GetLoginConfigTask;
import com.welrilio.sdk.utils.PromptDialog;
import com.welrilio.sdk.utils.ToastUtil;

import org.json.JSONObject;

final class BindIdCardTask extends BaseTask
{
	final RealNameDialog dialog;

	public BindIdCardTask(RealNameDialog dialog, Context context)
	{
		super(context, null);
		this.dialog = dialog;
	}

	@Override
	protected final Object doInBackground(Object[] objects)
	{
		// The dialog fields are read here, off the UI thread, so they must be set before the task
		// starts, which RealNameDialog.onClick does.
		return HttpUtils.post("BindIdCardTask", "https://gameapi.sdk.example/user/api/bind_id_card",
				RealNameParams.create(dialog.signInResult, dialog.realName, dialog.idCard, dialog.telNum).signWithClientSecret());
	}

	@Override
	protected final void handleResult(Object result)
	{
		String response = (String) result;
		try
		{
			JSONObject jsonObject = new JSONObject(response);
			boolean success = jsonObject.optBoolean("success");
			String errorMsg = jsonObject.optString("message");
			int errorCode = jsonObject.optInt("error_code");
			if (success)
			{
				JSONObject data = jsonObject.optJSONObject("data");
				// A successful reply with no data object, or with no fcm object below, counts as a
				// plain success.
				if (data == null)
				{
					RealNameDialog.finishSignIn();
					return;
				}
				// Anti-addiction limits for minors
				JSONObject fcmObj = data.optJSONObject("fcm");
				if (fcmObj == null)
				{
					RealNameDialog.finishSignIn();
				}
				else
				{
					boolean ignoreFcm = fcmObj.optBoolean("ignore");
					int totalTime = fcmObj.optInt("user_total_time");
					int usedTime = fcmObj.optInt("user_userd_time");
					boolean blockMinor = fcmObj.optBoolean("underage_prohibition");
					int userAge = fcmObj.optInt("user_age");
					String prohibitMsg = fcmObj.optString("prohibition_tip");
					// The age is stored before the checks, so it is kept whichever branch runs.
					// optInt gives 0 when the key is absent, and 0 never counts as a minor.
					dialog.signInResult.setAge(userAge);
					if (!ignoreFcm && blockMinor && userAge > 0 && userAge < 18)
					{
						ToastUtil.centerL(prohibitMsg, mTaskContext);
						new GetLoginConfigTask(mTaskContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else if (!ignoreFcm && usedTime > 0 && totalTime > 0 && usedTime >= totalTime && userAge > 0 && userAge < 18)
					{
						ToastUtil.centerL("温馨提示：\n您还未成年，今日游戏时长已达上限，请注意休息，明天再来", mTaskContext);
						new GetLoginConfigTask(mTaskContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else
					{
						RealNameDialog.finishSignIn();
					}
				}
			}
			else
			{
				PromptDialog.showPrompt(dialog.context, errorMsg + "(" + errorCode + ")");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			PromptDialog.showPrompt(dialog.context, "网路超时(RNRD)");
		}
	}
}
