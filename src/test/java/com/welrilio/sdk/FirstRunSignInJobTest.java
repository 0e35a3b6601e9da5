/*
 * Covers sign-in on a device with no saved account against the fake server. A fresh device gets
 * the one-key register dialog prefilled with the server's generated name, and a dismissed dialog
 * reopens with the same name without a second guest request. A device that already made a guest
 * request goes to the login dialog instead.
 */
package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.login.LoginDialog;
import com.welrilio.sdk.login.OneKeyFlagStore;
import com.welrilio.sdk.login.OneKeyRegisterDialog;
import com.welrilio.sdk.request.DeviceIdParams;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.user.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class FirstRunSignInJobTest extends SignInJobBase {

    @Test
    public void newPlayerIsRegisteredByOneKeyAndSignedIn() {
        server.setIdCard = 0;
        init();
        ZDSdkManager.getInstance().signIn(game);
        OneKeyRegisterDialog dialog = shown(OneKeyRegisterDialog.class);
        String username = server.accounts.keySet().iterator().next();
        assertEquals(username, text(dialog, "username_et"));

        click(dialog, "onekey_btn"); // agreement not checked
        assertEquals("请先阅读并同意《用户服务协议》和《隐私政策》", toast());
        // No sign-in callback may fire while the agreement box is unticked.
        assertFalse(calls.contains("signIn"));

        click(dialog, "protocol_cb"); // agrees
        click(dialog, "onekey_btn");
        waitFor(() -> calls.contains("signIn"));
        assertEquals(104, signInResult.getStateCode());
        // get(0) requires the register event to be the first GameReportHelper line logged.
        assertTrue(ShadowLog.getLogsForTag("GameReportHelper").get(0).msg.contains("onEventRegister onekey"));
        // The stored account must hold the same name and token that the game's callback received.
        UserInfo saved = AccountStore.create(game).loadLastUser();
        assertEquals(username, saved.getUsername());
        assertEquals(signInResult.getAccessToken(), saved.getAccessToken());
        assertTrue(OneKeyFlagStore.isOneKeyDone(game));
    }

    @Test
    public void cachedOneKeyAccountReopensTheDialog() {
        init();
        ZDSdkManager.getInstance().signIn(game);
        String username = text(shown(OneKeyRegisterDialog.class), "username_et");
        shown(OneKeyRegisterDialog.class).dismiss();

        ZDSdkManager.getInstance().signIn(game);
        assertEquals(username, text(shown(OneKeyRegisterDialog.class), "username_et"));
        // A single guest request in total shows that the second signIn reused the cached name.
        assertEquals(1, requests("/user/api/guest"));
    }

    @Test
    public void deviceWithAGuestAccountGoesOnToTheTokenCheck() {
        init();
        // The test makes one guest request itself before signIn; signIn's own request is the
        // second one counted below, and the flow shows LoginDialog instead of the one-key dialog.
        HttpUtils.post("guest", Constant.URL_VISITOR_LOGIN, DeviceIdParams.create(game).signWithClientSecret());
        ZDSdkManager.getInstance().signIn(game);
        shown(LoginDialog.class);
        // The one-key flag ends up set even though the one-key dialog never appeared.
        assertTrue(OneKeyFlagStore.isOneKeyDone(game));
        assertEquals(2, requests("/user/api/guest"));
    }
}
