/*
 * Builds request parameters describing the device, all gathered once in the constructor. They
 * cover model, OS version, manufacturer, IMEI, Android ID and CPU ABIs, RAM and internal storage
 * sizes as readable strings, time zone, and the default home app's package. They also hold a fixed
 * MAC value, the current network class, and the SIM number, operator and country from
 * TelephonyHelper. The create factory is the only way in, so each instance reflects the device at
 * the moment it was made.
 */
package com.welrilio.sdk.request;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.welrilio.sdk.utils.DeviceUtils;
import com.welrilio.sdk.utils.TelephonyHelper;

import java.io.File;
import java.util.TimeZone;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_NR;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UNKNOWN;

/**
 * 设备参数
 */
public final class DeviceParams extends SignedParams {
    private DeviceParams(Context context) {
        this.put("device_model", Build.MODEL);
        this.put("device_android_version", "android " + android.os.Build.VERSION.RELEASE);
        this.put("device_manufacture", android.os.Build.MANUFACTURER);
        this.put("device_imei", DeviceUtils.getImei(context));
        this.put("device_android_id", DeviceUtils.getAndroidId(context));
        this.put("device_cpu_abi", Build.CPU_ABI);
        this.put("device_cpu_abi2", Build.CPU_ABI2);

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Formatter turns the byte count into a short human-readable size with a unit, so the
        // value is text such as a GB figure, not raw bytes.
        String totalMemByteString = Formatter.formatFileSize(context, memoryInfo.totalMem);
        this.put("device_ram_total", totalMemByteString);

        ActivityManager activityManager1 = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo1 = new ActivityManager.MemoryInfo();
        activityManager1.getMemoryInfo(memoryInfo1);
        // availMem is the memory free right now, so this value changes between calls while the
        // total stays fixed.
        String availMemByteString = Formatter.formatFileSize(context, memoryInfo1.availMem);
        this.put("device_ram_avail", availMemByteString);

        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Total bytes of the data partition are blocks times block size, e.g. 1,000,000 blocks of
        // 4,096 bytes give 4,096,000,000 bytes; the product is a long, so large partitions do not
        // overflow.
        String totalSizeByteString = Formatter.formatFileSize(context, totalBlocks * blockSize);
        this.put("device_rom_total", totalSizeByteString);

        File path1 = Environment.getDataDirectory();
        StatFs stat1 = new StatFs(path1.getPath());
        long blockSize1 = stat1.getBlockSize();
        long availableBlocks = stat1.getAvailableBlocks();
        // Only blocks available to apps are counted, e.g. 250,000 free blocks of 4,096 bytes give
        // 1,024,000,000 bytes.
        String availAndroidSizeByteString = Formatter.formatFileSize(context, availableBlocks * blockSize1);
        this.put("device_rom_avail", availAndroidSizeByteString);

        TimeZone tz = TimeZone.getDefault();
        // Passing false asks for the standard, non-daylight short name, which is followed by a
        // space and the zone ID.
        String timeZoneInfo = tz.getDisplayName(false, TimeZone.SHORT) + " " + tz.getID();
        this.put("device_time_zone", timeZoneInfo);

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Resolving a home intent yields the activity that would handle the home key, and its
        // package is reported as the launcher.
        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent,
                0);
        String currentHomePackage = resolveInfo.activityInfo.packageName;
        this.put("device_launcher_ui", currentHomePackage);
        // MAC地址使用固定值
        this.put("net_mac", "02:00:00:00:00:00");
        
        // Net type defaults to no and stays that way when there is no active network or it is not
        // available; Wi-Fi gives Wifi, and any other non-mobile type gives unknown.
        ConnectivityManager cm = (ConnectivityManager) context.
                getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        String networkStatus = "no";
        if (info != null && info.isAvailable()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                networkStatus = "Wifi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes map to generations: LTE gives 4G and NR gives 5G. The listed
                // eHRPD, EVDO, HSPA and UMTS types give 3G, the listed iDEN, EDGE, GPRS, CDMA and
                // 1xRTT types give 2G, and anything else gives unknown.
                switch (info.getSubtype()) {
                    case NETWORK_TYPE_LTE:
                        networkStatus = "4G";
                        break;
                    case NETWORK_TYPE_EHRPD:
                    case NETWORK_TYPE_EVDO_A:
                    case NETWORK_TYPE_EVDO_B:
                    case NETWORK_TYPE_HSPA:
                    case NETWORK_TYPE_HSDPA:
                    case NETWORK_TYPE_HSUPA:
                    case NETWORK_TYPE_UMTS:
                    case NETWORK_TYPE_HSPAP:
                        networkStatus = "3G";
                        break;
                    case NETWORK_TYPE_IDEN:
                    case NETWORK_TYPE_EDGE:
                    case NETWORK_TYPE_GPRS:
                    case NETWORK_TYPE_CDMA:
                    case NETWORK_TYPE_1xRTT:
                        networkStatus = "2G";
                        break;
                    case NETWORK_TYPE_NR:
                        networkStatus = "5G";
                        break;
                    case NETWORK_TYPE_UNKNOWN:
                    default:
                        networkStatus = "unknown";
                        break;
                }
            } else {
                networkStatus = "unknown";
            }
        }
        this.put("net_type", networkStatus);

        this.put("sim_tel_number", TelephonyHelper.getPhoneNumber(context));
        this.put("sim_provider", TelephonyHelper.getOperatorCode(context));
        this.put("sim_country", TelephonyHelper.getSimCountryCode(context));

    }

    public static DeviceParams create(Context context) {
        return new DeviceParams(context);
    }
}
