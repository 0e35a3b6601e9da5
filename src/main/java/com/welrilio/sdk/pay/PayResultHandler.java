/*
 * Turns the raw Alipay result string posted by AlipayThread into a PayResult for the SDK's init
 * listener. It then finishes PayActivity whatever the outcome.
 */
package com.welrilio.sdk.pay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.domain.PayResult;
import com.welrilio.sdk.domain.ThirdParam;
import com.welrilio.sdk.pay.alipay.AlipayResultParser;

final class PayResultHandler extends Handler{
	
	final PayActivity activity;
	
	PayResultHandler(PayActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(9001 == msg.what){
			String payResult = (String) msg.obj;
			
			int statusCode;
			String statusMsg;
			
			PayResult result;
			
			AlipayResultParser parser = new AlipayResultParser(payResult);
			String resultStatus = parser.getResultStatus();
			// Status "9000" maps to success and also notifies ThirdOperation with the order and
			// trade number. "8000" maps to in-process. Anything else, including a null status,
			// maps to failed.
			if (TextUtils.equals(resultStatus, "9000")){
				statusCode = Constant.CODE_PAY_SUCCESS;
				statusMsg = "支付成功";
				
				//send to third
				ThirdParam tp = ThirdParam.newInstance();
				tp.setOrderName(activity.order.getOrderName());
				tp.setOrderMoney(activity.order.getOrderMoney());
				tp.setPayPlatform("alipay");
				tp.setTradeNo(activity.tradeNo);
				ThirdOperation.getInstance().onPaySuc(activity.context, tp);
			}else if (TextUtils.equals(resultStatus, "8000")){
				statusCode = Constant.CODE_PAY_ON_PROCESS;
				statusMsg = "支付处理中";
			} else{
				statusCode = Constant.CODE_PAY_FAILED;
				statusMsg = "支付失败";
			}
			
			result = new PayResult();
			// tradeNo was stored by CreateOrderTask before AlipayThread started.
			result.setTradeNo(activity.tradeNo);
			result.setStatusCode(statusCode);
			result.setStatusMsg(statusMsg);
			activity.sdkManager.getInitListener().onPayFinish(result);
			
			activity.finish();
		}
	}
	
}
