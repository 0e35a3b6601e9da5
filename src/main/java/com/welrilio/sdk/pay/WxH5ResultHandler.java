/*
 * Handles the poll task's message on the main thread by marking the payment as started and opening
 * the H5 pay URL.
 */
package com.welrilio.sdk.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class WxH5ResultHandler extends Handler {
	final WX_H5_PayActivity activity;
	WxH5ResultHandler(WX_H5_PayActivity activity){
		this.activity = activity;
	}
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// sent by WxH5PollTask: open the weixin H5 pay page
		if(12238 == msg.what){
			// paid is set before leaving the activity, so the next onResume triggers the status
			// query.
			activity.paid = true;
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.payUrl)));
		}
	}
}
