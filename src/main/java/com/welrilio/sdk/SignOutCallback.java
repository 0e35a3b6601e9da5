/*
 * Performs the local sign-out after LogOutTask, started by ZDSdkManager.signOut, calls back. It
 * throws unless the SDK is initialized and the activity is live. It then blanks the stored token,
 * hides the float window, resets the underage controller and notifies the listener.
 */
package com.welrilio.sdk;

import android.app.Activity;

import com.welrilio.sdk.task.CheckVersionCallback;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.user.UserManager;
import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.underage.UnderageController;

final class SignOutCallback implements CheckVersionCallback {

    final ZDSdkManager manager;
    final Activity activity;

    SignOutCallback(ZDSdkManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public final void onCheckFinished() {
        manager.checkInited();
        manager.checkActivity(activity);
        UserInfo lastUser = AccountStore.create(activity).loadLastUser();
        // An empty token sends the next checkAccessToken into its GetLoginConfigTask branch.
        lastUser.setAccessToken("");
        UserManager.saveUserInfo(activity, lastUser);
        manager.mFloatManager.hide();
        UserManager.clearKillFlag(activity);
        UnderageController controller = UnderageController.getInstance();
        controller.setEnabled(false);
        controller.setUserId(null);
        controller.setAge(0);
        manager.mInitListener.onSignOutSuccess();
    }
}
