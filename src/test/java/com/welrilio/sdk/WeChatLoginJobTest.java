/*
 * Follows WeChat login through the SDK's login dialog. It checks the item against the server's
 * login-platform config and the installed-app check, then plays WeChat's answers by starting
 * WXEntryActivity with errCode and code extras. Once signed in, it covers what happens when a code
 * is reused and how a later signIn decides between signing in straight away, refreshing the WeChat
 * token, or falling back to the login dialog. The decision depends on the saved lastLoginTime,
 * which the test rewrites in the AccountStore to go past the two-hour mark.
 */
package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.login.LoginDialog;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/**
 * Uses SignInJobBase's dialog, toast and request-count helpers.
 */
public class WeChatLoginJobTest extends SignInJobBase {

    @Test
    public void weChatItemShowsOnlyWhenTheConfigListsWeixin() {
        // A config that lists only "welrilio" must hide the WeChat item.
        server.loginPlatform = new String[] {"welrilio"};
        assertEquals(View.GONE, view(openLoginDialog(), "welrilio_weixin_login_item").getVisibility());
    }

    @Test
    public void weChatLoginSignsInAndAReturningPlayerRefreshesAfterTwoHours() throws Exception {
        // With setIdCard at 0, no real-name step comes between the WeChat answer and the signIn
        // callback.
        server.setIdCard = 0;
        LoginDialog dialog = openLoginDialog();
        assertEquals(View.VISIBLE, view(dialog, "welrilio_weixin_login_item").getVisibility());
        click(dialog, "weixin_login_item");
        // Without the com.tencent.mm package installed, the tap only shows a toast and sends no
        // auth request.
        assertEquals("未安装微信，不能使用微信登录", toast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(game.getPackageManager()).installPackage(weChat);
        Thread.sleep(2100); // the item ignores a second tap within 2 s
        click(dialog, "weixin_login_item");
        // The request that reaches WeChat asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastRequest()).scope);

        // WeChat answers by starting the SDK's WXEntryActivity: the player cancelled, then agreed
        Intent answer = new Intent(game, WXEntryActivity.class).putExtra("errCode", -2);
        // errCode -2 means the player cancelled, so the entry activity just finishes and no
        // sign-in happens.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get().isFinishing());
        answer.putExtra("errCode", 0).putExtra("code", "c1");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        waitFor(() -> calls.contains("signIn"));
        // A successful WeChat sign-in reports state code 350 and platform "weixin".
        assertEquals(350, signInResult.getStateCode());
        assertEquals("weixin", signInResult.getPlatform());
        assertTrue(entry.isFinishing());
        assertFalse(dialog.isShowing());
        // The code is exchanged for a token exactly once.
        assertEquals(1, requests("/sns/oauth2/access_token"));
        // A first WeChat sign-in counts as a registration in the report log.
        assertTrue(ShadowLog.getLogsForTag("GameReportHelper").get(0).msg.contains("onEventRegister weixin"));

        // the same code again: WeChat takes a code once, so it signs no one in
        AccountStore store = AccountStore.create(game);
        String token = store.loadLastUser().getAccessToken();
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        waitFor(again::isFinishing);
        // The server's refusal shows as a toast with its error code, and the saved token stays
        // untouched.
        assertEquals("code been used(40163)", toast());
        assertEquals(token, store.loadLastUser().getAccessToken());

        // returning within two hours: signed in at once
        calls.clear();
        ZDSdkManager.getInstance().signIn(game);
        waitFor(() -> calls.contains("signIn"));
        // Within two hours, signIn succeeds from the saved account and makes no refresh request.
        assertEquals(350, signInResult.getStateCode());
        assertEquals(0, requests("/sns/oauth2/refresh_token"));

        // returning after more than two hours: the token is refreshed
        UserInfo saved = store.loadLastUser();
        // 3 × 3,600,000 ms puts the last login three hours back, past the two-hour limit.
        saved.setLastLoginTime(System.currentTimeMillis() - 3 * 3600_000L);
        store.saveUser(saved);
        calls.clear();
        ZDSdkManager.getInstance().signIn(game);
        waitFor(() -> calls.contains("signIn"));
        assertEquals(350, signInResult.getStateCode());
        assertEquals(1, requests("/sns/oauth2/refresh_token"));
        // saved was read before the refresh, so it still holds the old token, and the result must
        // carry a new one.
        assertFalse(saved.getAccessToken().equals(signInResult.getAccessToken()));

        // a refresh token that WeChat no longer takes: the player signs in again
        saved = store.loadLastUser();
        // The fake server refuses "expired" as a refresh token.
        saved.setRefreshToken("expired");
        saved.setLastLoginTime(System.currentTimeMillis() - 3 * 3600_000L);
        store.saveUser(saved);
        calls.clear();
        ZDSdkManager.getInstance().signIn(game);
        shown(LoginDialog.class);
        // A failed refresh sends the player back to the login dialog without a signIn callback and
        // keeps the saved token as it was.
        assertFalse(calls.contains("signIn"));
        assertEquals(saved.getAccessToken(), store.loadLastUser().getAccessToken());
    }
}
