/*
 * Logs the most recently stored account out on the server, then reports completion through the
 * callback. doInBackground loads that account from AccountStore and posts its access token.
 * handleResult ignores the reply body, so the callback fires whether or not the server accepted
 * the logout.
 */
package com.welrilio.sdk.task;

import android.content.Context;

import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.request.AccessTokenParams;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.account.store.AccountStore;

/**
 * 下线账号
 */
public class LogOutTask extends BaseTask {
    private CheckVersionCallback callback;

    /**
     * The callback must be non-null, since handleResult calls it unconditionally.
     */
    public LogOutTask(Context c, CheckVersionCallback callback) {
        super(c, null);
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        AccountStore accountStore = AccountStore.create(mTaskContext);
        // The logout uses the access token of the most recently stored user.
        UserInfo lastUser = accountStore.loadLastUser();
        String token = lastUser.getAccessToken();

        AccessTokenParams tokenParams = AccessTokenParams.create(token);
        return HttpUtils.post("LogOutTask", "https://gameapi.example/user/api/logout", tokenParams.signWithClientSecret());
    }

    @Override
    protected void handleResult(Object result) {
        try {
            callback.onCheckFinished();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCheckFinished();
        }
    }

}
