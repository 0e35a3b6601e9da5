/*
 * Walks the device's network interfaces and stops at the first one named wlan0, ignoring case. It
 * formats that interface's hardware address as upper-case hex pairs joined by colons.
 */
package com.lorbetra.newgg.utils;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 读取wlan0的MAC地址，读不到时返回空串
 */
public final class MacUtil {

    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A wlan0 with no readable address ends the search with an empty string; later
                // interfaces are not checked.
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two hex digits and a colon, so bytes 0A 1B give "0A:1B:"
                    // before the trailing colon is removed.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
