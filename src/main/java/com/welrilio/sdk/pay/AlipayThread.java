/*
 * Runs the blocking Alipay PayTask.pay call on a worker thread and posts its raw result string
 * back to PayActivity's resultHandler.
 */
package com.welrilio.sdk.pay;

import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.welrilio.sdk.utils.LogUtil;

final class AlipayThread extends Thread{

	final String payParams;
	final PayActivity activity;
	
	AlipayThread(PayActivity activity, String payParams){
		this.activity = activity;
		this.payParams = payParams;
	}
	
	@Override
	public final void run(){
		PayTask payTask = new PayTask(activity);
		String result = payTask.pay(payParams, true);
		
		LogUtil.debug("alipay result:"+result);
		
		Message msg = new Message();
		// PayResultHandler acts only on what 9001, so any other value here would be ignored.
		msg.what = 9001;
		msg.obj = result;
		activity.resultHandler.sendMessage(msg);
	}
	
}
