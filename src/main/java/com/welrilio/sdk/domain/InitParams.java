/*
 * A Serializable bag of setup values: an app id and client secret, a WxAppId/WxAppSecret pair, and
 * a debug flag. Fields stay null or false until set.
 */
package com.welrilio.sdk.domain;

import java.io.Serializable;

/**
 * Being Serializable lets it travel in an Intent or Bundle; with no serialVersionUID declared, one
 * is computed from the class shape.
 */
public class InitParams implements Serializable {

	private String mAppId;
	private String mAppClientSecret;
	private String mWxAppId;
	private String mWxAppSecret;
	private boolean mDebug;

	public String getAppId() {
		return mAppId;
	}

	public String getAppClientSecret() {
		return mAppClientSecret;
	}

	public String getWxAppId() {
		return mWxAppId;
	}

	public String getWxAppSecret() {
		return mWxAppSecret;
	}

	public boolean isDebug() {
		return mDebug;
	}

	public void setAppId(String appId) {
		mAppId = appId;
	}

	public void setAppClientSecret(String appClientSecret) {
		mAppClientSecret = appClientSecret;
	}

	public void setWxAppId(String wxAppId) {
		mWxAppId = wxAppId;
	}

	public void setWxAppSecret(String wxAppSecret) {
		mWxAppSecret = wxAppSecret;
	}

	public void setDebug(boolean debug) {
		mDebug = debug;
	}
}
