/*
 * Covers the real-name step that follows one-key registration when the server asks for an ID card.
 * Name, card and card check run before any bind request. A valid bind signs in with 104 and stores
 * the card. Back returns to the login dialog, skip signs in with 102, and underage refusals keep
 * the player out. idCard builds a card number from a birth date; putting "0" in its last character
 * gives a card that fails the check.
 */
package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.welrilio.sdk.login.LoginDialog;
import com.welrilio.sdk.login.OneKeyRegisterDialog;
import com.welrilio.sdk.login.RealNameDialog;
import com.welrilio.standin.PlatformStandIn.Account;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class RealNameCheckJobTest extends SignInJobBase {

    @Test
    public void realNameDialogBindsACardAndSignsIn() {
        RealNameDialog dialog = newPlayerAskedForRealName();
        click(dialog, "confirm_btn");
        assertEquals("姓名、身份证号码不能为空", toast());
        // Keeps the first 17 characters and makes the 18th "0". The local check rejects the card,
        // so no bind request is sent.
        bind(dialog, idCard("19900101").substring(0, 17) + "0");
        assertEquals("身份证不合法，请输入正确的身份证号码", toast());
        assertEquals(0, requests("/user/api/bind_id_card"));

        bind(dialog, idCard("19900101"));
        waitFor(() -> calls.contains("signIn"));
        // 104 after binding a card; skipping gives 102 instead.
        assertEquals(104, signInResult.getStateCode());
        assertEquals(idCard("19900101"), server.accounts.values().iterator().next().idCardNo);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backReturnsToTheLoginDialogAndSkipSignsIn() {
        // Back without binding is refused with a toast, and the login dialog is shown in place of
        // the game.
        click(newPlayerAskedForRealName(), "back_iv");
        assertEquals("对不起，未实名登记用户不能进入游戏", toast());
        click(shown(LoginDialog.class), "login_btn"); // the saved account is filled in
        click(shown(RealNameDialog.class), "skip_btn");
        waitFor(() -> calls.contains("signIn"));
        // Skip signs in without a card and reports 102.
        assertEquals(102, signInResult.getStateCode());
    }

    @Test
    public void bannedOrOutOfTimeMinorIsSentBackToTheLoginDialog() {
        server.underageProhibition = true;
        // A birth date twelve years before today makes the player a minor. With the prohibition
        // on, the server refuses, and the dialog returns to login showing the server's tip.
        bind(newPlayerAskedForRealName(), idCard(LocalDate.now().minusYears(12).format(DateTimeFormatter.BASIC_ISO_DATE)));
        LoginDialog login = shown(LoginDialog.class);
        assertEquals(server.prohibitionTip, toast());

        server.underageProhibition = false;
        Account account = server.accounts.values().iterator().next();
        account.playDay = LocalDate.now().toString(); // played the whole day's time
        account.playMinutes = server.minorMinutesPerDay;
        click(login, "login_btn");
        // A new LoginDialog replaces the old one, and no signIn callback fires.
        assertTrue(shown(LoginDialog.class) != login);
        assertEquals("温馨提示：\n您还未成年，今日游戏时长已达上限，请注意休息，明天再来", toast());
        assertFalse(calls.contains("signIn"));
    }

    private RealNameDialog newPlayerAskedForRealName() {
        init();
        ZDSdkManager.getInstance().signIn(game);
        OneKeyRegisterDialog oneKey = shown(OneKeyRegisterDialog.class);
        click(oneKey, "protocol_cb"); // agrees
        click(oneKey, "onekey_btn");
        return shown(RealNameDialog.class);
    }

    /**
     * Fills the name, card and phone, then confirms; the phone goes with the card in the bind.
     */
    private static void bind(RealNameDialog dialog, String card) {
        type(dialog, "real_name_et", "李四");
        type(dialog, "id_card_et", card);
        type(dialog, "tel_num_et", "13900000000");
        click(dialog, "confirm_btn");
    }
}
