/*
 * Sends the name, ID card number and phone from RealNameDialog, with the sign-in result, to the
 * bind endpoint. On success it starts GetPayConfigTask for the dialog's held order and closes the
 * dialog. Otherwise it shows the server message and code and leaves the dialog open for another
 * try.
 */
package com.welrilio.sdk.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.RealNameParams;
import com.welrilio.sdk.task.GetPayConfigTask;
import com.welrilio.sdk.utils.PromptDialog;

import org.json.JSONObject;

/**
 * 提交用户实名信息
 */
final class BindIdCardTask extends BaseTask {

	final RealNameDialog dialog;

	public BindIdCardTask(RealNameDialog dialog, Context context) {
		super(context, null);
		this.dialog = dialog;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return HttpUtils.post("BindIdCardTask", 
				"https://api.example/user/api/bind_id_card",
				RealNameParams.create(dialog.signInResult, dialog.realName, dialog.idCard, dialog.phone)
						.signWithClientSecret());
	}

	@Override
	protected final void handleResult(Object result) {
		String res = (String) result;
		try {
			JSONObject res_json = new JSONObject(res);
			// optBoolean gives false when the key is missing, so a reply without success counts as
			// a failure.
			boolean success = res_json.optBoolean("success");
			String message = res_json.optString("message");
			int error_code = res_json.optInt("error_code");

			if (success) {
				new GetPayConfigTask(dialog.context, dialog.signInResult, dialog.order).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				dialog.dismiss();
			}else{
				PromptDialog.showPrompt(dialog.context, message+"("+error_code+")");
			}
			
		} catch (Exception e) {
			// A body that is not JSON, or is null, fails in the JSONObject constructor and ends up
			// here.
			e.printStackTrace();
			PromptDialog.showPrompt(dialog.context, "网路超时(RNROPPD)");
		}

	}

}
