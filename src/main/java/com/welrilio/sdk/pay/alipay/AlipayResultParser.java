/*
 * Splits the raw result on ';' and keeps, from the resultStatus item, the text between
 * "resultStatus={" and that item's last '}'.
 */
package com.welrilio.sdk.pay.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝返回的 resultStatus={...};memo={...};result={...}
 */
public final class AlipayResultParser {

	private String resultStatus;

	public AlipayResultParser(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			// Empty or null input leaves resultStatus null.
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			}
		}
	}

	private static String getValue(String content, String key) {
		String prefix = key + "={";
		// For example, "resultStatus={9000}" gives "9000".
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
