/*
 * Checks runtime permissions one by one and removes the granted ones from the caller's list in
 * place, so afterwards the list holds only those still missing.
 */
package com.welrilio.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.Iterator;
import java.util.LinkedList;

public final class PermissionUtil {


    /**
     * 需要申请的权限是否已经全部有了
     */
    public static boolean allPermissionsGranted(Context context, LinkedList<String> permissions) {
        // An empty list is reported as false.
        if (permissions.isEmpty()) {
            return false;
        } else {
            Iterator<String> iterator = permissions.iterator();
            while (iterator.hasNext()) {
                int checkSelfPermission = ActivityCompat.checkSelfPermission(context, iterator.next());
                if (checkSelfPermission == PackageManager.PERMISSION_GRANTED) {
                    // For example, [CAMERA, RECORD_AUDIO] with only CAMERA granted leaves
                    // [RECORD_AUDIO] and returns false.
                    iterator.remove();
                }
            }
            return permissions.isEmpty();
        }
    }


}
