package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welrilio.sdk.login.AccountRegisterDialog;
import com.welrilio.sdk.login.RealNameRegisterDialog;
import com.welrilio.sdk.login.RegisterDialog;
import com.welrilio.sdk.login.W_ProtocolActivity;
import com.welrilio.sdk.utils.ResUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationJobTest extends SignInJobBase {

    @Test
    public void plainRegistrationChecksItsFieldsAndSignsIn() {
        server.setIdCard = 0;
        click(openLoginDialog(), "welrilio_register_btn");
        RegisterDialog dialog = shown(RegisterDialog.class);
        assertLinksOpenTheirPages(dialog, "https://mycenter.sdk.example/");

        click(dialog, "welrilio_register_btn");
        assertEquals("请先阅读并同意《用户服务协议》和《隐私政策》", toast());
        ((CheckBox) view(dialog, "welrilio_protocol_cb")).setChecked(true);
        click(dialog, "welrilio_register_btn");
        assertEquals("账号或密码不能为空", toast());
        assertRefused(dialog, "ab", "abc12345", "abc12345", "账号不合法\n账号为4-50位字母或数字的组合");
        assertRefused(dialog, "player1", "abcdefgh", "abcdefgh", "密码不合法\n密码至少8位且必须是字母和数字组合");
        assertRefused(dialog, "player1", "abc12345", "abc12346", "两次输入的密码不一致");
        assertEquals(0, requests("/user/api/reg"));

        fill(dialog, "player1", "abc12345", "abc12345");
        waitFor(() -> calls.contains("signIn"));
        assertEquals(104, signInResult.getStateCode());
        assertTrue(server.accounts.containsKey("player1"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void seventiethRegistrationTakesTheRealNameFirst() {
        server.registerPage = "70th";
        click(openLoginDialog(), "welrilio_register_btn");
        RealNameRegisterDialog realName = shown(RealNameRegisterDialog.class);
        click(realName, "welrilio_skip_btn");
        click(shown(AccountRegisterDialog.class), "welrilio_back_iv");

        click(realName, "welrilio_next_btn");
        assertEquals("姓名、身份证号码不能为空", toast());
        type(realName, "welrilio_real_name_et", "张三");
        type(realName, "welrilio_id_card_et", idCard("19900101"));
        click(realName, "welrilio_next_btn");
        assertEquals("手机号不能为空", toast());
        type(realName, "welrilio_tel_num_et", "13800000000");
        type(realName, "welrilio_real_name_et", "Zhang");
        click(realName, "welrilio_next_btn");
        assertEquals("姓名格式不合法\n长度应为2至6个汉字", toast());
        type(realName, "welrilio_real_name_et", "张三");
        type(realName, "welrilio_id_card_et", idCard("19900101").substring(0, 17) + "0");
        click(realName, "welrilio_next_btn");
        assertEquals("身份证不合法，请输入正确的身份证号码", toast());
        type(realName, "welrilio_id_card_et", idCard("19900101"));
        click(realName, "welrilio_next_btn");

        AccountRegisterDialog account = shown(AccountRegisterDialog.class);
        assertLinksOpenTheirPages(account, "https://mycenter.sdk-platform.example/");
        assertRefused(account, "", "abc12345", "abc12345", "用户名或密码不能为空");
        assertRefused(account, "player2", "abc12345", "abc12345", "请先阅读并同意《用户服务协议》和《隐私政策》");
        ((CheckBox) view(account, "welrilio_protocol_cb")).setChecked(true);
        fill(account, "player2", "abc12345", "abc12345");
        waitFor(() -> calls.contains("signIn"));
        assertEquals(104, signInResult.getStateCode());
        assertEquals(idCard("19900101"), server.accounts.get("player2").idCardNo);
        assertEquals("13800000000", server.accounts.get("player2").mobile);
    }

    private static void fill(Dialog dialog, String username, String password, String again) {
        type(dialog, "welrilio_username_et", username);
        type(dialog, "welrilio_password_et", password);
        type(dialog, "welrilio_repassword_et", again);
        click(dialog, "welrilio_register_btn");
    }

    private static void assertRefused(Dialog dialog, String username, String password, String again, String toast) {
        fill(dialog, username, password, again);
        assertEquals(toast, toast());
    }

    /** Taps the agreement and the privacy links: each opens W_ProtocolActivity with its page. */
    private void assertLinksOpenTheirPages(Dialog dialog, String site) {
        TextView links = (TextView) view(dialog, "welrilio_user_protocol_tv");
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        String[][] pages = {{"legal_m.html", "用户服务协议"}, {"privacy_policy.html", "隐私政策"}};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            Intent page = shadowOf(game.getApplication()).getNextStartedActivity();
            assertEquals(site + pages[i][0], page.getStringExtra("key_url"));
            W_ProtocolActivity activity = Robolectric.buildActivity(W_ProtocolActivity.class, page).setup().get();
            TextView title = activity.findViewById(ResUtil.getViewId(activity, "welrilio_title_tv"));
            assertEquals(pages[i][1], title.getText().toString());
            WebView web = activity.findViewById(ResUtil.getViewId(activity, "welrilio_webview"));
            assertEquals(site + pages[i][0], shadowOf(web).getLastLoadedUrl());
        }
    }
}
