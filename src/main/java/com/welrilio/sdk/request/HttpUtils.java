/*
 * Blocking HTTP helpers over HttpURLConnection with 30-second connect and read timeouts. get
 * appends the URL-encoded parameters to the URL, and post sends them as a form body; both build
 * the pairs with buildQuery. Both read the whole body of a 200 response into one string and log
 * it, and return null on any other status or on an exception. getContentLength only connects to
 * read the reported length.
 */
package com.welrilio.sdk.request;

import android.text.TextUtils;

import com.welrilio.sdk.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Http请求封装类
 */
public final class HttpUtils {

    /**
     * 获取请求总长度
     *
     * @param url 　请求的url
     * @return　总长度
     */
    public static int getContentLength(String url) {

        // Stays 0 if the URL is malformed or connecting fails; a server that sends no length makes
        // getContentLength return -1.
        int total = 0;
        URL httpUrl = null;
        HttpURLConnection conn = null;
        try {
            httpUrl = new URL(url);

            conn = (HttpURLConnection) httpUrl.openConnection();

            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.connect();
            total = conn.getContentLength();

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return total;
    }


    /**
     * GET请求
     *
     * @param origin 　来源
     * @param url    　url地址
     * @param params 　请求参数
     * @return　请求结果字符串
     */
    public static String get(String origin, String url, Map<String, String> params) {

        String result = null;
        HttpURLConnection conn = null;
        InputStreamReader inputStream = null;

        try {
            // The ? is always added, so empty parameters give a URL ending in ?. A null map throws
            // inside buildQuery; the catch prints the exception and null is returned.
            String realUrl = url + "?" + buildQuery(params, "UTF-8");
            String logBase = "\n" +
                    "origin:[" + origin + "]\n" +
                    "type:[GET]\n" +
                    "url:[" + realUrl + "]\n";
            URL httpUrl = new URL(realUrl);
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);

            // getResponseCode sends the request and waits for the status; only 200 is read, and
            // any other code, even another 2xx, leaves result null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                inputStream = new InputStreamReader(conn.getInputStream());
                BufferedReader buf = new BufferedReader(inputStream);
                StringBuffer sb = new StringBuffer();
                String line;
                // readLine strips line breaks, so a body with the two lines a and b comes back as
                // ab.
                while ((line = buf.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
                LogUtil.info(logBase +
                        "result:[" + result + "]");
            } else {
                LogUtil.error(logBase +
                        "result:[connect failed, the response code is " + conn.getResponseCode() + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, so the connection is released even when reading fails; an error
            // while closing the reader is only printed.
            if (conn != null) {
                conn.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * 将Map转换为具体数据（"&"分割）
     *
     * @param params        需要转换的参数Map
     * @param paramsEncoding url的编码方式
     * @return　对应的url参数部分部分字符串（不包括url地址本身）
     * @throws UnsupportedEncodingException
     */
    private static String buildQuery(Map<String, String> params, String paramsEncoding) throws UnsupportedEncodingException {
        // Joins encoded pairs with &, skipping any pair whose key or value is null or empty. For
        // example, a=1, an empty b and c=x y give a=1&c=x+y. Pair order follows the map's key
        // iteration.
        StringBuilder encodedParams = new StringBuilder();
        for (String key : params.keySet()) {
            String value = params.get(key);
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                String encodeKey = URLEncoder.encode(key, paramsEncoding);
                String encodeValue = URLEncoder.encode(value, paramsEncoding);
                // The separator goes in only once something has been written, so no leading or
                // doubled & appears, even after skipped pairs.
                if (encodedParams.length() > 0) {
                    encodedParams.append("&");
                }
                encodedParams.append(encodeKey).append("=").append(encodeValue);
            }
        }
        return encodedParams.toString();
    }

    /**
     * POST请求
     *
     * @param origin 　来源
     * @param url    　url地址
     * @param params 　请求参数
     * @return　请求结果字符串
     */
    public static String post(String origin, String url, Map<String, String> params) {
        String result = null;
        HttpURLConnection conn = null;
        InputStreamReader inputStream = null;

        try {
            // The log line shows the map before encoding, through its toString.
            String logBase = "\n" +
                    "origin:[" + origin + "]\n" +
                    "url:[" + url + "]\n" +
                    "type:[POST]\n" +
                    "params:[" + params + "]\n";
            String queryValue = "";
            // With null params an empty body is posted.
            if (params != null) {
                queryValue = buildQuery(params, "UTF-8");
            }
            URL httpUrl = new URL(url);
            conn = (HttpURLConnection) httpUrl.openConnection();

            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            // The body is form-encoded, matching the URL-encoded pairs that buildQuery produces.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "utf-8");

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low byte of each char, which is enough because URL
            // encoding leaves only ASCII characters.
            out.writeBytes(queryValue);
            out.flush();
            // The body is flushed and closed before the response is read, since the output stream
            // cannot be written once the response has been requested.
            out.close();

            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inputStream = new InputStreamReader(conn.getInputStream());
                BufferedReader buf = new BufferedReader(inputStream);
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = buf.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
                LogUtil.info(logBase +
                        "result:[" + result + "]");

            } else {
                LogUtil.error(logBase +
                        "result:[connect failed, the response code is " + conn.getResponseCode() + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
