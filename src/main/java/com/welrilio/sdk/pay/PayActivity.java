/*
 * Shows the order amount and lets the user pick Alipay or weixin H5, then hands the choice to
 * CreateOrderTask. That task reads order, payPlatform, payAction, payMode and payCode straight
 * from this activity's package-private fields. The Alipay result comes back through resultHandler,
 * and the weixin path goes on in WX_H5_PayActivity. Leaving by the back icon or the back key
 * reports a failed payment to the SDK's init listener.
 */
package com.welrilio.sdk.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseActivity;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.domain.Order;
import com.welrilio.sdk.domain.PayResult;
import com.welrilio.sdk.utils.AppInfo;
import com.welrilio.sdk.utils.ResUtil;
import com.welrilio.sdk.utils.ToastUtil;

public class PayActivity extends BaseActivity {
	
	ZDSdkManager sdkManager;
	
	Context context;
	
	String payPlatform, payMode, payAction;
	Order order;
	String tradeNo;
	
	private ImageView backIv;
	private TextView amountTv;
	private RadioGroup platformGroup;
	private RadioButton alipayRadio, weixinRadio;
	Button payBtn;
	
	private String platforms;
	
	/**
	 * Set in onClick before the order request, and CreateOrderTask switches on it to choose the
	 * payment path.
	 */
	int payCode;

	public static void start(Context context, Order order) {
		Intent intent = new Intent(context, PayActivity.class);
		intent.putExtra("order", order);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		// order.getPlatforms() is called right away, so the activity needs the order extra that
		// start() puts in.
		order = (Order) getIntent().getSerializableExtra("order");
		platforms = order.getPlatforms();
		sdkManager = ZDSdkManager.getInstance();
		
		setContentView(ResUtil.getLayoutId(context, "welrilio_activity_pay"));
		
		backIv = (ImageView) findViewByName("welrilio_back_iv");
		amountTv = (TextView) findViewByName("welrilio_amount_tv");
		platformGroup = (RadioGroup) findViewByName("welrilio_pay_platform_rg");
		alipayRadio = (RadioButton) findViewByName("welrilio_alipay_rb");
		weixinRadio = (RadioButton) findViewByName("welrilio_weixin_rb");
		payBtn = (Button) findViewByName("welrilio_pay_btn");
		
		amountTv.setText(order.getOrderMoney());
		
		backIv.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		
		// An empty platform list shows both choices, and so does a list naming both. A list naming
		// neither matches no branch, so the radios keep their layout state, and if none is checked
		// onClick asks the user to choose. Example: "weixin" alone hides Alipay and preselects
		// weixin.
		if(TextUtils.isEmpty(platforms)){
			alipayRadio.setVisibility(View.VISIBLE);
			weixinRadio.setVisibility(View.VISIBLE);
			
			alipayRadio.setChecked(true);
		}else if(platforms.contains("alipay") && platforms.contains("weixin")){
			alipayRadio.setVisibility(View.VISIBLE);
			weixinRadio.setVisibility(View.VISIBLE);
			
			alipayRadio.setChecked(true);
		}else if(platforms.contains("weixin")){
			weixinRadio.setVisibility(View.VISIBLE);
			alipayRadio.setVisibility(View.GONE);
			
			weixinRadio.setChecked(true);
		}else if(platforms.contains("alipay")){
			alipayRadio.setVisibility(View.VISIBLE);
			weixinRadio.setVisibility(View.GONE);
			
			alipayRadio.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == backIv.getId()) {
			notifyPayFailed();
			finish();
		}else if(v.getId() == payBtn.getId()){
			// In debug builds the amount is overwritten before the order request is built, so the
			// server receives "0.1".
			if(BaseConfig.isDebug){
				order.setOrderMoney("0.1");
			}
			
			int radioId = platformGroup.getCheckedRadioButtonId();	//获取选中的支付平台（Radio）
			if(radioId == alipayRadio.getId()){
				// The button stays disabled until CreateOrderTask reports a failure, which stops
				// repeated taps from creating duplicate orders.
				payBtn.setEnabled(false);
				
				// alipay
				payCode = 9001;
				payPlatform = "alipay";
				payAction = "directPay";
				payMode = "app";
			}else if(radioId == weixinRadio.getId()){
				// This check runs before the button is disabled, so a missing weixin app leaves
				// the button usable.
				if(!AppInfo.isAppInstalled(context, "com.tencent.mm")){
					ToastUtil.def("未安装微信，无法使用微信支付", context);
					return;
				}
				
				payBtn.setEnabled(false);
				
				// weixin H5
				payCode = 9002;
				payPlatform = "weixin";
				payAction = "";
				payMode = "wap";
			}else{
				ToastUtil.def("请选择支付方式", context);
				return;
			}
			
			new CreateOrderTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}
	
	/**
	 * The handler is created while the activity is being constructed, so it delivers on the main
	 * thread, where AlipayThread's message is handled.
	 */
	@SuppressLint("HandlerLeak")
	Handler resultHandler = new PayResultHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The failure is reported before the key is passed on to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			notifyPayFailed();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private void notifyPayFailed(){
		PayResult result = new PayResult();
		result.setStatusCode(Constant.CODE_PAY_FAILED);
		result.setStatusMsg("支付失败");
		sdkManager.getInitListener().onPayFinish(result);
	}
	
}
