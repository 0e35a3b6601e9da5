/*
 * Checks signIn for a player already saved in AccountStore. A token the server still accepts is
 * checked once with check_token and signs in straight away with 102 and the same token. A token
 * ended by logout is erased from the store, and the login dialog opens with no callback.
 */
package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.login.LoginDialog;
import com.welrilio.sdk.request.AccessTokenParams;
import com.welrilio.sdk.request.HttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReturningSignInJobTest extends SignInJobBase {

    @Test
    public void savedValidTokenSignsInWithoutADialog() {
        signInAsNewPlayer();
        String token = signInResult.getAccessToken();
        // Cleared so that waitFor matches only the second signIn.
        calls.clear();
        ZDSdkManager.getInstance().signIn(game);
        waitFor(() -> calls.contains("signIn"));
        assertEquals(102, signInResult.getStateCode());
        assertEquals(token, signInResult.getAccessToken());
        assertEquals(1, requests("/user/api/check_token"));
        // No dialog is showing, so this sign-in opened none.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tokenTheServerEndedIsClearedAndTheLoginDialogOpens() {
        signInAsNewPlayer();
        // Logs the token out directly on the server, so the SDK still holds it as saved.
        HttpUtils.post("logout", "https://gameapi.example/user/api/logout",
                AccessTokenParams.create(signInResult.getAccessToken()).signWithClientSecret());
        calls.clear();
        ZDSdkManager.getInstance().signIn(game);
        shown(LoginDialog.class);
        // The stored token is left as an empty string rather than kept.
        assertEquals("", AccountStore.create(game).loadLastUser().getAccessToken());
        assertTrue(calls.isEmpty());
    }
}
