/*
 * Entry screen that receives WeChat SDK callbacks through the IWXAPI held by ThirdOperation.
 * handleIntent passes incoming requests to onReq and responses to onResp. A successful auth
 * response stores its code in authCode and starts WxAccessTokenTask, which reads that field and
 * finishes this activity when it is done. Every other path finishes the activity at once.
 */
package com.welrilio.sdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.utils.LogUtil;
import com.welrilio.sdk.utils.ToastUtil;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;
	String authCode;
	Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		LogUtil.info("onCreate...");
		wxApi = ThirdOperation.getInstance().getWXApi();
		// Without an initialised API no callback can be handled, so the user is told and the
		// screen closes.
		if (wxApi == null) {
			ToastUtil.def("微信初始化失败", activity);
			activity.finish();
		} else if (!wxApi.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtil.info("errCode=" + resp.errCode + ", errStr=" + resp.errStr);
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendAuth.Resp) {
				// Kept in a package-visible field because WxAccessTokenTask reads it from this
				// activity.
				authCode = ((SendAuth.Resp) resp).code;
				LogUtil.debug("wxAuthCode received");
				if (!TextUtils.isEmpty(authCode)) {
					new WxAccessTokenTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					LogUtil.warn("wxAuthCode is null");
					activity.finish();
				}
				break;
			}
			// successful responses other than an auth response close the screen
		default:
			activity.finish();
			break;
		}
	}
}
