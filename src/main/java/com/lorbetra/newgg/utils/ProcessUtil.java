/*
 * Asks ActivityManager for the running app processes and returns the name of the one whose pid
 * equals this process's pid.
 */
package com.lorbetra.newgg.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * 当前进程名，查不到时返回null
 */
public final class ProcessUtil {

    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null || manager.getRunningAppProcesses() == null) {
            return null;
        }
        // Matching is by pid alone: the first entry with this pid wins, and a list without it
        // yields null.
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
