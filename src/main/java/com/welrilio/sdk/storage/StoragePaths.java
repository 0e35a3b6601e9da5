package com.welrilio.sdk.storage;

import android.os.Environment;

import com.welrilio.sdk.base.BaseConfig;

/**
 * 存储路径管理类
 */
public final class StoragePaths {

    /**
     * 根目录
     */
    private static String getRootDirectory() {
        // Every directory below sits under external storage, then "welrilio", then BaseConfig.appId,
        // so each app id gets its own tree.
        return Environment.getExternalStorageDirectory() + "/welrilio/" + BaseConfig.appId;
    }

    /**
     * 图片存放目录
     */
    public static String getPicDirectory() {
        return getRootDirectory() + "/pic/";
    }

    /**
     * ai 存放目录
     */
    public static String getAiDirectory() {
        return getRootDirectory() + "/ai/";
    }

    /**
     * apk 存放目录
     */
    public static String getApkDirectory() {
        return getRootDirectory() + "/apk/";
    }
}
