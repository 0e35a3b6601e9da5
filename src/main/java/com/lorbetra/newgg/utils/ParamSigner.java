/*
 * Signs from a key-sorted copy of the params, skipping the sign key and empty values, and hashes
 * the joined string with EncryptUtils.md5. It returns a new map with sign set and leaves the input
 * map unmodified.
 */
package com.lorbetra.newgg.utils;

import android.text.TextUtils;

import com.welrilio.sdk.utils.EncryptUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 上报签名：按键排序的非空字段拼成 k=v&k=v 后取MD5，放入sign字段
 */
public final class ParamSigner {

    public static HashMap<String, String> sign(HashMap<String, String> params) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                content.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        HashMap<String, String> signed = new HashMap<>(params);
        // For example, {b=2, a=1, c=""} gives "a=1&b=2" once the leading '&' is dropped; with no
        // eligible fields, the MD5 of "" is used.
        signed.put("sign", EncryptUtils.md5(content.length() > 0 ? content.substring(1) : ""));
        return signed;
    }
}
