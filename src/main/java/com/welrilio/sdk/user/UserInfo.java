/*
 * Mutable record of one signed-in account, holding its credentials, tokens, platform and last
 * login time; setters fill it and getters read it back.
 */
package com.welrilio.sdk.user;

public final class UserInfo {
	/**
	 * Strings start empty and the time starts at zero, so a fresh object never returns null; only
	 * a setter given null can make a getter return null.
	 */
	private String username = "";
	private String password = "";
	private String openId = "";
	private String accessToken = "";
	private String refreshToken = "";
	private long lastLoginTime = 0;
	private String platform = "";

	public UserInfo() {

	}

	public final String getUsername() {
		return username;
	}

	/**
	 * This setter sits apart from its getter. Nothing here checks or converts the value or its
	 * unit.
	 */
	public final void setLastLoginTime(long lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getPlatform() {
		return platform;
	}

	public final void setPlatform(String platform) {
		this.platform = platform;
	}

	public final String getOpenId() {
		return openId;
	}

	public final void setOpenId(String openId) {
		this.openId = openId;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public final String getRefreshToken() {
		return refreshToken;
	}

	public final void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public final long getLastLoginTime() {
		return lastLoginTime;
	}

	@Override
	public final String toString() {
		// The labels use an m prefix that the field names lack, and lastLoginTime is printed
		// unquoted as a number.
		return "UserInfo{" +
				"mUsername='" + username + '\'' +
				", mPassword='" + password + '\'' +
				", mOpenId='" + openId + '\'' +
				", mAccessToken='" + accessToken + '\'' +
				", mRefreshToken='" + refreshToken + '\'' +
				", mLastLoginTime=" + lastLoginTime +
				", mPlatform='" + platform + '\'' +
				'}';
	}
}
