/*
 * Plain serializable holder for one purchase order: the channel, buyer, item, amount, callback
 * address and extra data, plus the role and server the order belongs to. Every field is a String
 * with a matching getter and setter, and none is validated or given a default, so unset fields
 * stay null. Callers fill it through the setters and read it back field by field, and toString
 * renders all twelve values for logging.
 */
package com.welrilio.sdk.domain;

import java.io.Serializable;

public class Order implements Serializable {
	

	private String mPlatforms;//渠道
	private String mUsername;//角色用户名
	private String mAccessToken;
	private String mOrderName;//商品名
	private String mOrderNo;//订单号
	/**
	 * Kept as text, not a number. Nothing here parses or checks its format, so whatever the caller
	 * sets is passed on as is.
	 */
	private String mOrderMoney;//商品金额
	private String mNotifyUrl;//通知地址
	/**
	 * Free-form extra data for the order, stored and returned unchanged.
	 */
	private String mOrderExtend;
	
	private String mRoleLevel;//角色等级
	private String mRoleName;//角色名
	private String mServerId;//服务器id
	private String mServerName;//服务器名称

	public String getAccessToken() {
		return mAccessToken;
	}

	public String getNotifyUrl() {
		return mNotifyUrl;
	}

	public String getOrderExtend() {
		return mOrderExtend;
	}
	
	public String getOrderMoney() {
		return mOrderMoney;
	}

	public String getOrderName() {
		return mOrderName;
	}

	public String getOrderNo() {
		return mOrderNo;
	}

	public String getPlatforms() {
		return mPlatforms;
	}

	public String getRoleLevel() {
		return mRoleLevel;
	}

	public String getRoleName() {
		return mRoleName;
	}

	public String getServerId() {
		return mServerId;
	}

	public String getServerName() {
		return mServerName;
	}

	public String getUsername() {
		return mUsername;
	}

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	public void setNotifyUrl(String notifyUrl) {
		mNotifyUrl = notifyUrl;
	}

	public void setOrderExtend(String orderExtend) {
		mOrderExtend = orderExtend;
	}

	public void setOrderMoney(String orderMoney) {
		mOrderMoney = orderMoney;
	}
	public void setOrderName(String orderName) {
		mOrderName = orderName;
	}

	public void setOrderNo(String orderNo) {
		mOrderNo = orderNo;
	}

	public void setPlatforms(String platforms) {
		mPlatforms = platforms;
	}

	public void setRoleLevel(String roleLevel) {
		mRoleLevel = roleLevel;
	}

	public void setRoleName(String roleName) {
		mRoleName = roleName;
	}

	public void setServerId(String serverId) {
		mServerId = serverId;
	}

	public void setServerName(String serverName) {
		mServerName = serverName;
	}

	public void setUsername(String username) {
		mUsername = username;
	}

	@Override
	public String toString() {
		// Concatenation writes an unset field as the text null inside the quotes, for example
		// mOrderNo='null'.
		return "Order{" +
				"mPlatforms='" + mPlatforms + '\'' +
				", mUsername='" + mUsername + '\'' +
				", mAccessToken='" + mAccessToken + '\'' +
				", mOrderName='" + mOrderName + '\'' +
				", mOrderNo='" + mOrderNo + '\'' +
				", mOrderMoney='" + mOrderMoney + '\'' +
				", mNotifyUrl='" + mNotifyUrl + '\'' +
				", mOrderExtend='" + mOrderExtend + '\'' +
				", mRoleLevel='" + mRoleLevel + '\'' +
				", mRoleName='" + mRoleName + '\'' +
				", mServerId='" + mServerId + '\'' +
				", mServerName='" + mServerName + '\'' +
				'}';
	}
}
