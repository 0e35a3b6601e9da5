/*
 * Hashes the UTF-8 bytes of a string with MD5 and renders the 16-byte digest as 32 hex characters;
 * encrypt makes the same call under another name.
 */
package com.welrilio.sdk.utils;

import java.security.MessageDigest;

/**
 * 签名与密码摘要
 */
public final class EncryptUtils {

    /**
     * 小写十六进制的MD5，失败时返回空串
     */
    public static String md5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff widens a negative byte to 0..255, so byte -1 prints as "ff" rather than
                // "ffffffff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 密码等敏感值只发送单向摘要，服务端比对摘要
     */
    public static String encrypt(String content) {
        return md5(content);
    }
}
