/*
 * Covers the two registration flows reached from the login dialog's register button. By default,
 * RegisterDialog checks agreement, emptiness, the account pattern, the password pattern and the
 * repeat, all before any request, then registers and signs in with 104. With the server's
 * registerPage set to "70th", RealNameRegisterDialog comes first; its name, card and phone are
 * kept for the AccountRegisterDialog registration. Skipping after a refused card registers the
 * account with no card. Each flow links its agreement and privacy pages on its own site.
 */
package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.welrilio.sdk.login.AccountRegisterDialog;
import com.welrilio.sdk.login.RealNameRegisterDialog;
import com.welrilio.sdk.login.RegisterDialog;
import com.welrilio.sdk.login.W_ProtocolActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class RegistrationJobTest extends SignInJobBase {

    @Test
    public void plainRegistrationChecksItsFieldsAndSignsIn() {
        // Set so that no real-name step follows the registration.
        server.setIdCard = 0;
        click(openLoginDialog(), "register_btn");
        RegisterDialog dialog = shown(RegisterDialog.class);
        // The site is passed with its trailing slash, and the page file names are appended to it.
        assertLinksOpenTheirPages(dialog, "https://mycenter.sdk.example/");

        // Agreement is checked before the fields, so the empty form first gets the agreement
        // toast.
        click(dialog, "register_btn");
        assertEquals("请先阅读并同意《用户服务协议》和《隐私政策》", toast());
        click(dialog, "protocol_cb"); // agrees
        click(dialog, "register_btn");
        assertEquals("账号或密码不能为空", toast());
        // "ab" has 2 characters, below the minimum of 4; "abcdefgh" has no digit; "abc12346"
        // differs from the first entry in its last character. None of these sends a reg request.
        assertEquals("账号不合法\n账号为4-50位字母或数字的组合", register(dialog, "ab", "abc12345", "abc12345"));
        assertEquals("密码不合法\n密码至少8位且必须是字母和数字组合", register(dialog, "player1", "abcdefgh", "abcdefgh"));
        assertEquals("两次输入的密码不一致", register(dialog, "player1", "abc12345", "abc12346"));
        assertEquals(0, requests("/user/api/reg"));

        register(dialog, "player1", "abc12345", "abc12345");
        waitFor(() -> calls.contains("signIn"));
        assertEquals(104, signInResult.getStateCode());
        assertTrue(server.accounts.containsKey("player1"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void seventiethRegistrationTakesTheRealNameFirst() {
        server.registerPage = "70th";
        click(openLoginDialog(), "register_btn");
        RealNameRegisterDialog realName = shown(RealNameRegisterDialog.class);
        // Skip opens the account step, and its back button returns to the same real-name dialog,
        // which is still usable afterwards.
        click(realName, "skip_btn");
        click(shown(AccountRegisterDialog.class), "back_iv");

        // Checks run in order: name and card, then phone, then card validity.
        click(realName, "next_btn");
        assertEquals("姓名、身份证号码不能为空", toast());
        type(realName, "real_name_et", "张三");
        type(realName, "id_card_et", idCard("19900101"));
        click(realName, "next_btn");
        assertEquals("手机号不能为空", toast());
        type(realName, "tel_num_et", "13800000000");
        type(realName, "id_card_et", idCard("19900101").substring(0, 17) + "0");
        click(realName, "next_btn");
        assertEquals("身份证不合法，请输入正确的身份证号码", toast());
        type(realName, "id_card_et", idCard("19900101"));
        click(realName, "next_btn");

        AccountRegisterDialog account = shown(AccountRegisterDialog.class);
        assertLinksOpenTheirPages(account, "https://mycenter.sdk-platform.example/");
        // This dialog checks emptiness before agreement, the reverse of RegisterDialog's order.
        assertEquals("用户名或密码不能为空", register(account, "", "abc12345", "abc12345"));
        assertEquals("请先阅读并同意《用户服务协议》和《隐私政策》", register(account, "player2", "abc12345", "abc12345"));
        click(account, "protocol_cb"); // agrees
        register(account, "player2", "abc12345", "abc12345");
        waitFor(() -> calls.contains("signIn"));
        assertEquals(104, signInResult.getStateCode());
        // The card and phone from the first step are stored with the new account.
        assertEquals(idCard("19900101"), server.accounts.get("player2").idCardNo);
        assertEquals("13800000000", server.accounts.get("player2").mobile);

        // 跳过 after a refused card goes on with no real name
        server.setIdCard = 0;
        // Opens the real-name step directly through the static openRealName, not through the login
        // dialog.
        RealNameRegisterDialog.openRealName(game);
        realName = shown(RealNameRegisterDialog.class);
        type(realName, "real_name_et", "李四");
        type(realName, "tel_num_et", "13900000000");
        type(realName, "id_card_et", idCard("19900101").substring(0, 17) + "0");
        click(realName, "next_btn");
        assertEquals("身份证不合法，请输入正确的身份证号码", toast());
        click(realName, "skip_btn");
        account = shown(AccountRegisterDialog.class);
        click(account, "protocol_cb");
        register(account, "player3", "abc12345", "abc12345");
        // calls was not cleared, so the second registration is the second signIn tag.
        waitFor(() -> Collections.frequency(calls, "signIn") == 2);
        // Skipping after a refused card stores no card.
        assertNull(server.accounts.get("player3").idCardNo);
    }

    /** Fills the account fields and taps register; returns the latest toast. */
    private static String register(Dialog dialog, String username, String password, String again) {
        type(dialog, "username_et", username);
        type(dialog, "password_et", password);
        type(dialog, "repassword_et", again);
        click(dialog, "register_btn");
        return toast();
    }

    /** Taps the agreement and the privacy links: each opens W_ProtocolActivity with its page. */
    private void assertLinksOpenTheirPages(Dialog dialog, String site) {
        TextView links = (TextView) view(dialog, "welrilio_user_protocol_tv");
        List<String> pages = new ArrayList<>();
        // Spans come back in text order, agreement then privacy, which is the order the expected
        // list requires.
        for (ClickableSpan link : ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)) {
            // Calls onClick directly rather than through a touch, and reads the activity that was
            // started.
            link.onClick(links);
            Intent page = shadowOf(game.getApplication()).getNextStartedActivity();
            assertEquals(W_ProtocolActivity.class.getName(), page.getComponent().getClassName());
            pages.add(page.getStringExtra("key_title") + " " + page.getStringExtra("key_url"));
        }
        // List.of requires exactly two pages, with matching titles and URLs, in this order.
        assertEquals(List.of("用户服务协议 " + site + "legal_m.html", "隐私政策 " + site + "privacy_policy.html"), pages);
    }
}
