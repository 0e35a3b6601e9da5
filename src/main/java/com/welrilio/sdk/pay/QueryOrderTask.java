/*
 * Asks the server for the payment status of WX_H5_PayActivity's trade number after the user
 * returns from the weixin H5 page. A successful reply ends the flow: the status is stored on the
 * activity and reported to the init listener, and ActivityStackManager.clearAll() is called. A
 * failed reply or an unreadable body only shows a prompt and leaves the activity open, so the next
 * onResume queries again.
 */
package com.welrilio.sdk.pay;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.base.manager.ActivityStackManager;
import com.welrilio.sdk.domain.PayResult;
import com.welrilio.sdk.domain.ThirdParam;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.TradeParams;
import com.welrilio.sdk.utils.PromptDialog;

import org.json.JSONObject;

/**
  * 支付后，查询交易状态
*/
final class QueryOrderTask extends BaseTask {
	
	final WX_H5_PayActivity activity;

	public QueryOrderTask(WX_H5_PayActivity activity) {
		super(activity.context, null);
		
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return HttpUtils.post("QueryOrderTask", 
				"https://api.example/pay/api/pay_status", 
				TradeParams.create(activity.tradeNo).signWithClientSecret());
	}

	@Override
	protected final void handleResult(Object result) {
		String res = (String) result;
		try {
			JSONObject res_json = new JSONObject(res);
			boolean success = res_json.optBoolean("success");
			String message = res_json.optString("message");
			int error_code = res_json.optInt("error_code");
			
			if(success){
				int pay_status = res_json.optInt("pay_status");
				
				PayResult payResult = new PayResult();
				// Only pay_status 1 counts as paid. Any other value, including the 0 returned when
				// the key is missing, is reported as failed.
				switch (pay_status) {
				case 1: // paid
					// The third-party success event is sent only for a paid order, and before the
					// listener is notified.
					ThirdParam tp = ThirdParam.newInstance();
					tp.setOrderName(activity.order.getOrderName());
					tp.setOrderMoney(activity.order.getOrderMoney());
					tp.setPayPlatform("weixin(H5)");
					tp.setTradeNo(activity.tradeNo);
					ThirdOperation.getInstance().onPaySuc(activity.context, tp);
					
					activity.resultCode = Constant.CODE_PAY_SUCCESS;
					activity.resultMsg = "支付成功";
					break;
				default:
					activity.resultCode = Constant.CODE_PAY_FAILED;
					activity.resultMsg = "支付失败";
					break;
				}
				
				payResult.setTradeNo(activity.tradeNo);
				payResult.setStatusCode(activity.resultCode);
				payResult.setStatusMsg(activity.resultMsg);
				ZDSdkManager.getInstance().getInitListener().onPayFinish(payResult);
				
				ActivityStackManager.getInstance().clearAll();
			}else{
				PromptDialog.showPrompt(mTaskContext, message+"("+error_code+")");
			}
		} catch (Exception e) {
			e.printStackTrace();
			PromptDialog.showPrompt(mTaskContext, "网络超时(WHPA)");
		}

	}

}
