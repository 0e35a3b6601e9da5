/*
 * Serializable outcome of one payment: a trade number, an integer status code and a message, with
 * no checks in the setters.
 */
package com.welrilio.sdk.domain;

import java.io.Serializable;

public class PayResult implements Serializable {

	private String mTradeNo;
	/**
	 * Stays 0 until setStatusCode runs.
	 */
	private int mStatusCode;
	private String mStatusMsg;

	public String getTradeNo() {
		return mTradeNo;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

	public String getStatusMsg() {
		return mStatusMsg;
	}

	public void setTradeNo(String tradeNo) {
		mTradeNo = tradeNo;
	}

	public void setStatusCode(int statusCode) {
		mStatusCode = statusCode;
	}

	public void setStatusMsg(String statusMsg) {
		mStatusMsg = statusMsg;
	}
}
