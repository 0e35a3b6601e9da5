/*
 * Checks the SDK's web pages: the protocol page, and the five W_WebCenterActivity types, each with
 * its title and URL. The user-center URL carries the signed-in token as Base64 JSON. Each page is
 * started the way the SDK starts it, and the started intent is then run by Robolectric so the
 * WebView can be inspected. It also checks that back walks the WebView's history before closing,
 * and that closing signs the player out only after the page's JS bridge has reported a logout.
 */
package com.welrilio.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrilio.sdk.JobTest;
import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.utils.ResUtil;

import java.util.Base64;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebCenterJobTest extends JobTest {

    /** Opens the page as the SDK does and lets Android run it. */
    private W_WebCenterActivity open(int type) {
        // start only records the intent; building the activity from the next started intent is
        // what actually runs the page.
        W_WebCenterActivity.start(game, type);
        return Robolectric.buildActivity(W_WebCenterActivity.class,
                shadowOf(game.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static ShadowWebView web(Activity page) {
        return shadowOf((WebView) page.findViewById(ResUtil.getViewId(page, "welrilio_webview")));
    }

    private static String title(Activity page) {
        return ((TextView) page.findViewById(ResUtil.getViewId(page, "welrilio_title_tv"))).getText().toString();
    }

    /**
     * Only a key-down event is sent; it must be enough for the page to act on back.
     */
    private static void back(W_WebCenterActivity page) {
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void protocolPageLoadsItsUrlUnderItsTitle() {
        W_ProtocolActivity.open(game, "https://mycenter.sdk.example/legal_m.html", "用户服务协议");
        Activity page = Robolectric.buildActivity(W_ProtocolActivity.class,
                shadowOf(game.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("用户服务协议", title(page));
        assertEquals("https://mycenter.sdk.example/legal_m.html", web(page).getLastLoadedUrl());
    }

    @Test
    public void eachPageTypeLoadsItsUrlWithItsTitleAndTheUserCenterCarriesTheToken() throws Exception {
        signInAsNewPlayer();
        String center = "https://mycenter.sdk-vendor.example/";
        // Rows are indexed by type − 1. The user center's URL is null here because it has a query
        // with the token, which is checked separately below.
        String[][] pages = {
                {"找回密码", center + "service/pwd_wap"},
                {"个人中心", null},
                {"礼包", center + "Helper/service/game_id/" + APP_ID + "/type/gift"},
                {"游戏论坛", center + "Helper/service/game_id/" + APP_ID + "/type/bbs"},
                {"游戏客服", center + "Helper/service/game_id/" + APP_ID}};
        for (int type = 1; type <= 5; type++) {
            W_WebCenterActivity page = open(type);
            assertEquals(pages[type - 1][0], title(page));
            if (pages[type - 1][1] != null) {
                assertEquals(pages[type - 1][1], web(page).getLastLoadedUrl());
            }
        }

        Uri userCenter = Uri.parse(web(open(2)).getLastLoadedUrl());
        // Without its query, the user-center URL is center + "login/mobile_index".
        assertEquals(center + "login/mobile_index", userCenter.buildUpon().clearQuery().build().toString());
        assertEquals("android", userCenter.getQueryParameter("system"));
        // The token parameter is Base64 of a JSON object that holds the saved access token and the
        // app id.
        JSONObject token = new JSONObject(new String(Base64.getDecoder().decode(userCenter.getQueryParameter("token"))));
        assertEquals(AccountStore.create(game).loadLastUser().getAccessToken(), token.getString("access_token"));
        assertEquals(APP_ID, token.getString("app_id"));

        // An unknown type shows a toast and finishes the page straight away.
        W_WebCenterActivity bad = open(9);
        assertEquals("Web类型错误", ShadowToast.getTextOfLatestToast());
        assertTrue(bad.isFinishing());
    }

    @Test
    public void backWalksTheWebHistoryThenLeavingSignsOutOnlyAfterTheJsLogout() {
        signInAsNewPlayer();
        W_WebCenterActivity page = open(5);
        ((WebCenterJsBridge) web(page).getJavascriptInterface("java")).onUserCallBack("{\"success\":true,\"type\":\"bind\"}");
        back(page);
        assertTrue(page.isFinishing());
        // Gives any sign-out a chance to be reported before asserting that none came.
        waitFor(() -> true);
        assertFalse(calls.contains("signOut"));

        page = open(2);
        // Two history entries let the first back go back one page inside the WebView.
        web(page).pushEntryToHistory(web(page).getLastLoadedUrl()); // the page, then a link followed in it
        web(page).pushEntryToHistory("https://mycenter.sdk-vendor.example/user/security");
        ((WebCenterJsBridge) web(page).getJavascriptInterface("java")).onUserCallBack("{\"success\":true,\"type\":\"logout\"}");
        back(page);
        // The first back is spent on goBack, so the page stays open.
        assertEquals(1, web(page).getGoBackInvocations());
        assertFalse(page.isFinishing());
        back(page);
        // With no history left, back closes the page, and the earlier JS logout now signs the
        // player out and empties the saved token.
        assertTrue(page.isFinishing());
        waitFor(() -> calls.contains("signOut"));
        assertEquals("", AccountStore.create(game).loadLastUser().getAccessToken());
    }
}
