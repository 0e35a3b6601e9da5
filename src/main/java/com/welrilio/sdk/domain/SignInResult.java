/*
 * Serializable outcome of sign-in or registration, made through newInstance and filled by setters.
 * RegisterTask sets only the access token, state code and message, so openId and platform stay
 * null and age stays 0.
 */
package com.welrilio.sdk.domain;

import java.io.Serializable;

public class SignInResult implements Serializable {

	private String mAccessToken;
	private String mOpenId;
	private String mPlatform;
	/**
	 * Numeric outcome; RegisterTask sets it to Constant.CODE_REGISTER_SUCCESS.
	 */
	private int mStateCode;
	private String mMsg;
	private int mAge;

	public static SignInResult newInstance() {
		return new SignInResult();
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public String getPlatform() {
		return mPlatform;
	}

	public int getStateCode() {
		return mStateCode;
	}

	public String getMsg() {
		return mMsg;
	}

	public int getAge() {
		return mAge;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public void setPlatform(String platform) {
		mPlatform = platform;
	}

	public void setStateCode(int stateCode) {
		mStateCode = stateCode;
	}

	public void setMsg(String msg) {
		mMsg = msg;
	}

	public void setAge(int age) {
		mAge = age;
	}
}
