package com.welrilio.sdk.pay.alipay;

import android.text.TextUtils;

/**
 * 解析支付宝返回的 resultStatus={...};memo={...};result={...}
 */
public final class AlipayResultParser {

	private String resultStatus;
	private String memo;
	private String result;

	public AlipayResultParser(String rawResult) {
		if (TextUtils.isEmpty(rawResult)) {
			return;
		}
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				resultStatus = getValue(item, "resultStatus");
			} else if (item.startsWith("memo")) {
				memo = getValue(item, "memo");
			} else if (item.startsWith("result")) {
				result = getValue(item, "result");
			}
		}
	}

	private static String getValue(String content, String key) {
		String prefix = key + "={";
		return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
