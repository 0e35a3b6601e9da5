/*
 * Runs the runtime permission flow on Android 6.0 and later and tells the caller through
 * PermissionCallback when it may continue. When a manifest meta-data flag is set, start() first
 * loops the user through explanation dialogs until a mandatory set is granted, then requests the
 * ordinary set and calls back. The host activity must forward its onRequestPermissionsResult here,
 * because the request code decides which branch continues. The dialog listeners read the
 * package-private activity and missingMustPermissions fields to start the repeated requests.
 */
package com.welrilio.sdk.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.welrilio.sdk.utils.DialogWindowHelper;
import com.welrilio.sdk.utils.MetaDataUtil;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public final class PermissionRequester {

    /**
     * Used only when the meta-data flag is on; a denial here leads to retry, settings or exit
     * dialogs instead of the callback.
     */
    private String[] mustPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    };

    /**
     * The request codes tell the two rounds apart when results come back; this one is
     * package-visible because the retry listeners pass it.
     */
    static final int REQUEST_CODE_MUST = 1137;
    private static final int REQUEST_CODE_DEF = 1138;

    private String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE
    };

    Activity activity;
    private PermissionCallback callback;

    private PermissionRequester(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static PermissionRequester create(Activity activity, PermissionCallback callback) {
        return new PermissionRequester(activity, callback);
    }

    /**
     * Copies the list into an array because the platform call takes a String array. The results
     * arrive in the activity's onRequestPermissionsResult under the given code.
     */
    static void requestPermissions(Activity activity, LinkedList<String> permissions, int requestCode) {
        String[] unauthorized = new String[permissions.size()];
        permissions.toArray(unauthorized);
        ActivityCompat.requestPermissions(activity, unauthorized, requestCode);
    }


    /**
     * Below API 23 the callback fires at once. Otherwise only the still-missing permissions are
     * requested: if both storage permissions are held and phone state is not, the request holds
     * just READ_PHONE_STATE.
     */
    private void requestBasicPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
        } else {
            missingPermissions = new LinkedList<>(Arrays.asList(requiredPermissions));
            removeGrantedPermissions(activity, missingPermissions);
            if (missingPermissions.isEmpty()) {
                //权限已经全部赋予
                callback.onGranted();
            } else {
                //申请权限
                requestPermissions(activity, missingPermissions, REQUEST_CODE_DEF);
            }
        }
    }

    /**
     * Removes from the list, in place, every permission the activity already holds; a null or
     * empty list is left alone.
     */
    private static void removeGrantedPermissions(Activity activity, LinkedList<String> permissions) {
        if (permissions != null && !permissions.isEmpty()) {
            for (Iterator<String> iterator = permissions.iterator(); iterator.hasNext(); ) {
                String permission = iterator.next();
                int permissionState = ActivityCompat.checkSelfPermission(activity, permission);
                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    iterator.remove();
                }
            }
        }
    }


    /**
     * Stays null until start() runs with the meta-data flag set; the retry listeners and the
     * mandatory result branch depend on it being filled.
     */
    LinkedList<String> missingMustPermissions;

    private LinkedList<String> missingPermissions;

    public final void start() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
            return;
        }

        boolean hasMust = MetaDataUtil.getMetaBoolean(activity, "welrilio_must_permission");
        if (hasMust) {

            missingMustPermissions = new LinkedList<>(Arrays.asList(mustPermissions));
            removeGrantedPermissions(activity, missingMustPermissions);

            //必选权限没有全部给予

            if (!missingMustPermissions.isEmpty()) {
                // The dialog cannot be cancelled, so the button is the only way out; it
                // re-requests the missing mandatory permissions under REQUEST_CODE_MUST, and the
                // return keeps the ordinary round waiting.
                AlertDialog dialog = new AlertDialog.Builder(activity).setCancelable(false).setTitle("\u6e29\u99a8\u63d0\u793a").setMessage("\u4e3a\u4e86\u60a8\u80fd\u6b63\u5e38\u4f7f\u7528\uff0c\u9700\u8981\u4ee5\u4e0b\u6743\u9650\uff1a\n\n1.\u6587\u4ef6\u5b58\u50a8\uff1a(\u5185\u5bb9\u7f13\u5b58\u548c\u6587\u4ef6\u7ba1\u7406\u7b49\u670d\u52a1)\n\n1.\u7535\u8bdd\u72b6\u6001\uff1a(\u9002\u914d\u8bbe\u5907\u548c\u8d26\u53f7\u5b89\u5168)").setPositiveButton("\u786e\u5b9a", new RetryPermissionListener(this)).create();
                DialogWindowHelper.applyImmersive(dialog);
                dialog.show();
                return;
            }
        }
        requestBasicPermissions();
    }

    public final void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        // An empty result array produces no callback and no dialog, which leaves the flow stopped.
        if (grantResults.length > 0) {
            if (REQUEST_CODE_MUST == requestCode) {


                // A single denial counts as failure for the whole mandatory set.
                boolean granted = true;
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    requestBasicPermissions();
                } else {

                    // Recomputes which mandatory permissions are still missing, so later retries
                    // ask only for those.
                    removeGrantedPermissions(activity, missingMustPermissions);
                    // Stays true only if every remaining permission would still show a rationale;
                    // it also stays true if the list is empty.
                    boolean hasMissRequestRationale = true;
                    for (Iterator<String> iterator = missingMustPermissions.iterator(); iterator.hasNext(); ) {
                        String permission = iterator.next();
                        if (!activity.shouldShowRequestPermissionRationale(permission)) {
                            hasMissRequestRationale = false;
                            break;
                        }
                    }
                    if (hasMissRequestRationale) {
                        new AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setTitle("\u6e29\u99a8\u63d0\u793a")
                                .setMessage("\u8fd9\u4e9b\u662f\u6e38\u620f\u7684\u57fa\u7840\u6743\u9650\uff0c\u62d2\u7edd\u5c06\u65e0\u6cd5\u6e38\u620f\uff0c\u8bf7\u540c\u610f\u540e\u7ee7\u7eed")
                                .setPositiveButton("\u786e\u5b9a", new SettingsListener(this, activity))
                                .create()
                                .show();
                    } else {
                        // At least one permission no longer shows a rationale. The user can
                        // therefore go to settings through AppSettingsListener or choose exit,
                        // which finishes the activity.
                        new AlertDialog.Builder(activity)
                                .setCancelable(false)
                                .setTitle("\u6e29\u99a8\u63d0\u793a")
                                .setMessage("\u7f3a\u5c11\u6e38\u620f\u6240\u9700\u7684\u5fc5\u8981\u6743\u9650\uff0c\u53bb\u8bbe\u7f6e\u4e2d\u6253\u5f00\u6743\u9650")
                                .setPositiveButton("\u8bbe\u7f6e", new AppSettingsListener(this, activity))
                                .setNegativeButton("\u9000\u51fa\u6e38\u620f", new ExitListener(this, activity))
                                .create()
                                .show();
                    }
                }
            } else if (REQUEST_CODE_DEF == requestCode) {
                //回调cp
                callback.onGranted();
            }
        }
    }
}
