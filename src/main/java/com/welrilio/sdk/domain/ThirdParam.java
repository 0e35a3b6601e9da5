/*
 * Serializable event payload handed to ThirdOperation, where each caller fills only the fields its
 * event uses. RegisterTask sets type "normal" and the username, and AdNoConfigTest sets only
 * orderMoney for a paid order. Unset fields stay null, and toString prints them as null.
 */
package com.welrilio.sdk.domain;

import java.io.Serializable;

public class ThirdParam implements Serializable {

	private String mType;
	private String mUsername;
	private String mOrderName;
	/**
	 * Kept as text and never parsed here; tests pass values such as "6".
	 */
	private String mOrderMoney;
	private String mPayPlatform;
	private String mTradeNo;

	public static ThirdParam newInstance() {
		return new ThirdParam();
	}

	public String getType() {
		return mType;
	}

	public String getUsername() {
		return mUsername;
	}

	public String getOrderName() {
		return mOrderName;
	}

	public String getOrderMoney() {
		return mOrderMoney;
	}

	public String getPayPlatform() {
		return mPayPlatform;
	}

	public String getTradeNo() {
		return mTradeNo;
	}

	public void setType(String type) {
		mType = type;
	}

	public void setUsername(String username) {
		mUsername = username;
	}

	public void setOrderName(String orderName) {
		mOrderName = orderName;
	}

	public void setOrderMoney(String orderMoney) {
		mOrderMoney = orderMoney;
	}

	public void setPayPlatform(String payPlatform) {
		mPayPlatform = payPlatform;
	}

	public void setTradeNo(String tradeNo) {
		mTradeNo = tradeNo;
	}

	@Override
	public String toString() {
		return "ThirdParam{" +
				"mType='" + mType + '\'' +
				", mUsername='" + mUsername + '\'' +
				", mOrderName='" + mOrderName + '\'' +
				", mOrderMoney='" + mOrderMoney + '\'' +
				", mPayPlatform='" + mPayPlatform + '\'' +
				", mTradeNo='" + mTradeNo + '\'' +
				'}';
	}
}
