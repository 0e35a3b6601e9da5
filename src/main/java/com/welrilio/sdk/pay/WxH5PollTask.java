/*
 * Posts what 12238 from the Timer thread to WX_H5_PayActivity's handler, which moves the work onto
 * the main thread.
 */
package com.welrilio.sdk.pay;

import java.util.TimerTask;

final class WxH5PollTask extends TimerTask {
	final WX_H5_PayActivity activity;
	WxH5PollTask(WX_H5_PayActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
		activity.handler.sendEmptyMessage(12238);
	}
}
