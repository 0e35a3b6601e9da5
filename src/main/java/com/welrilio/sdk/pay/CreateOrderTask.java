/*
 * Creates a server order from the platform, action and mode that PayActivity chose, then starts
 * the matching payment. On success the returned trade number is stored on both the activity and
 * the SDK manager before payment begins, so the later result handlers can report it. On any
 * failure the pay button, which onClick disabled, is enabled again so the user can retry.
 */
package com.welrilio.sdk.pay;

import android.content.Context;

import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.OrderParams;
import com.welrilio.sdk.utils.PromptDialog;

import org.json.JSONObject;

final class CreateOrderTask extends BaseTask {

	final PayActivity activity;

	public CreateOrderTask(PayActivity activity, Context context) {
		super(context, null);
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return HttpUtils.post("CreateOrderTask",
				"https://api.example/pay/api/order",
				OrderParams.create(activity.order, activity.payPlatform,
						activity.payAction, activity.payMode).signWithClientSecret());
	}

	@Override
	protected final void handleResult(Object result) {
		String res = (String) result;
		try {
			JSONObject res_json = new JSONObject(res);
			boolean success = res_json.optBoolean("success");
			int error_code = res_json.optInt("error_code");
			String message = res_json.optString("message");
			if (success) {
				// optString gives an empty string when trade_no is absent.
				activity.tradeNo = res_json.optString("trade_no");
				activity.sdkManager.setTradeNo(activity.tradeNo);
				
				//send to third
				ThirdOperation.getInstance().onCreateOrder(activity.context);
				
				// payCode 9001 starts AlipayThread with pay_params_str. 9002 opens
				// WX_H5_PayActivity with pay_url. Any other value starts nothing.
				switch (activity.payCode) {
				case 9001: // alipay
					String payParams = res_json.optString("pay_params_str");
					new AlipayThread(activity, payParams).start();
					break;
				case 9002: // weixin H5
					String payUrl = res_json.optString("pay_url");
					WX_H5_PayActivity.start(activity.context, activity.order, activity.tradeNo, payUrl);
					break;
				}
			}else{
				activity.payBtn.setEnabled(true);
				PromptDialog.showPrompt(activity.context, message+"("+error_code+")");
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.payBtn.setEnabled(true);
			PromptDialog.showPrompt(activity.context, "请求订单出错(PA)");
		}
	}
}
