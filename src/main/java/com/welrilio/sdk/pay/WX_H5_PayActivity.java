/*
 * Hosts the weixin H5 payment. One second after creation a one-shot timer task makes
 * WxH5ResultHandler set paid and open the pay URL in an external viewer. When the user comes back,
 * onResume sees paid and runs QueryOrderTask, which stores the outcome in resultCode and
 * resultMsg.
 */
package com.welrilio.sdk.pay;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.welrilio.sdk.base.BaseActivity;
import com.welrilio.sdk.domain.Order;
import com.welrilio.sdk.utils.ResUtil;

import java.util.Timer;
import java.util.TimerTask;

public class WX_H5_PayActivity extends BaseActivity {
	Context context;
	
	String tradeNo, payUrl, resultMsg;
	Order order;
	
	int resultCode;
	
	private Timer timer;
	private TimerTask pollTask;

	/**
	 * Set by WxH5ResultHandler on the main thread. Every resume after it is set starts another
	 * status query.
	 */
	boolean paid = false;
	
	Handler handler = new WxH5ResultHandler(this);
	
	private TextView tipTv;

	public static void start(Context context, Order order, String orderNo, String payUrl) {
		Intent intent = new Intent(context, WX_H5_PayActivity.class);
		intent.putExtra("order", order);
		intent.putExtra("trade_no", orderNo);
		intent.putExtra("pay_url", payUrl);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		setContentView(ResUtil.getLayoutId(context, "welrilio_activity_wx_h5"));
		
		tipTv = (TextView) findViewByName("welrilio_tip_tv");
		
		order = (Order) getIntent().getSerializableExtra("order");
		tradeNo = getIntent().getStringExtra("trade_no");
		payUrl = getIntent().getStringExtra("pay_url");
		
		timer = new Timer();
		pollTask = new WxH5PollTask(this);
		// Called with only a delay, schedule runs the task once, 1000 ms from now.
		timer.schedule(pollTask, 1000);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(paid){
			tipTv.setText("充值完成");
			
			new QueryOrderTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops the poll task from firing if the activity is destroyed within the first
		// second.
		timer.cancel();
		super.onDestroy();
	}
}
