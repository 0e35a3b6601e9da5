/*
 * Sorted request-parameter map that every request type extends. The constructor seeds the shared
 * fixed fields and subclasses add their own. A sign method then adds an MD5 signature over the
 * sorted key-value pairs joined with ampersands, with a secret appended.
 */
package com.welrilio.sdk.request;

import android.text.TextUtils;

import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.utils.EncryptUtils;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

public class SignedParams extends TreeMap<String, String> {

	protected SignedParams() {
		super(new KeyComparator());
		put("version", "1.40");
		put("app_id", BaseConfig.appId);
		put("partner_mark", "zd_sdk_android");
		put("sign_type", "MD5");
	}

	public final SignedParams signWithClientSecret() {
		// clear any previous sign so it is left out of the signed content
		put("sign", "");
		Collection<String> keys = keySet();
		StringBuilder content = new StringBuilder();
		Iterator<String> entries = keys.iterator();
		while (entries.hasNext()) {
			String key = entries.next();
			String value = get(key);
			// Empty and null values are skipped, which is why sign is blanked first.
			if (!TextUtils.isEmpty(value)) {
				content.append("&" + key + "=" + value);
			}
		}
		String signContent = content.toString();
		// Drops the leading ampersand. The constructor's literal fields keep the content from
		// being empty, so the substring never starts past the end.
		String signPayload = signContent.substring(1, signContent.length());
		// For example, with app_id=7 and nothing else added, the payload is
		// app_id=7&partner_mark=zd_sdk_android&sign_type=MD5&version=1.40, and the client secret
		// is appended after it before hashing.
		String sign = EncryptUtils.md5(signPayload + "&app_client_secret="
				+ BaseConfig.appClientSecret);
		put("sign", sign);
		return this;
	}

	public final SignedParams signWithServerSecret(String key) {
		// clear any previous sign so it is left out of the signed content
		put("sign", "");
		Collection<String> keys = keySet();
		StringBuilder content = new StringBuilder();
		Iterator<String> entries = keys.iterator();
		while (entries.hasNext()) {
			String k = entries.next();
			String value = get(k);
			if (!TextUtils.isEmpty(value)) {
				content.append("&" + k + "=" + value);
			}
		}
		String signContent = content.toString();

		String signPayload = signContent.substring(1, signContent.length());
		String sign = EncryptUtils.md5(signPayload + "&app_server_secret="
				+ key);
		put("sign", sign);
		return this;
	}

}
