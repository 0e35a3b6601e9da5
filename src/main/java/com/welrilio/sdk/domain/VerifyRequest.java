/*
 * Serializable carrier of an access token, open id, platform and app server secret, with plain
 * accessors and no checks; fields stay null until set.
 */
package com.welrilio.sdk.domain;

import java.io.Serializable;

public class VerifyRequest implements Serializable {

	private String mAccessToken;
	private String mOpenId;
	private String mPlatform;
	/**
	 * Separate from InitParams' client secret; nothing in this class links the two.
	 */
	private String mAppServerSecret;

	public String getAccessToken() {
		return mAccessToken;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public String getPlatform() {
		return mPlatform;
	}

	public String getAppServerSecret() {
		return mAppServerSecret;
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

	public void setAppServerSecret(String appServerSecret) {
		mAppServerSecret = appServerSecret;
	}
}
