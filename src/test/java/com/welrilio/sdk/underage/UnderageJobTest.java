/*
 * Tests the play-time control for minors. Each test signs in a new player, binding an ID card
 * generated for a given age, or skipping the ID card. It then runs the controller's timer task and
 * counts the play-time reports in the server log. The first test instead lets debug mode's fast
 * timer run and checks the reminder toasts. `BaseConfig.isDebug` is static, so `leaveDebug` clears
 * it after every test and one test's debug setting cannot reach the next.
 */
package com.welrilio.sdk.underage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.welrilio.sdk.JobTest;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.domain.InitParams;
import com.welrilio.sdk.login.OneKeyRegisterDialog;
import com.welrilio.sdk.login.RealNameDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UnderageJobTest extends JobTest {

    @After
    public void leaveDebug() {
        BaseConfig.isDebug = false;
    }

    @Test
    public void minorsPlayTimeIsReportedAndRemindedAt30And5And1MinutesLeft() {
        int[] left = {30, 5, 1};
        server.minorMinutesPerDay = 1 + left[0]; // each report adds onlinePostMinute (1) to today's time
        signInWithIdCardOfAge(12, true); // debug: the controller's timer ticks every 5 s
        for (int i = 0; i < left.length; i++) {
            // In round i, `used` is i + 1 minutes and the daily limit is `used` + `left[i]`. For
            // example, i = 1 gives a limit of 7, so the toast reads 2 minutes played and 5 left.
            int used = i + 1;
            server.minorMinutesPerDay = used + left[i];
            // The toast is reset so the previous round's toast cannot satisfy the wait.
            ShadowToast.reset();
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast(),
                    ShadowToast.getTextOfLatestToast().endsWith("今日已玩游戏时长  " + used + " 分钟，今日剩余游戏时长  " + left[i] + " 分钟"));
        }
        // The only account on the server is the one just made by the one-key register.
        String username = server.accounts.keySet().iterator().next();
        assertTrue(server.log.stream().anyMatch(l -> l.contains("/upload_user_used_time") && l.contains("username=" + username)
                && l.contains("user_age=12")));
    }

    @Test
    public void anAdultSendsNothing() {
        signInWithIdCardOfAge(30, false);
        new CheckTask(UnderageController.getInstance()).run(); // the timer's task, run at once
        assertEquals(0, reports());
    }

    @Test
    public void anUnknownAgeSendsNothing() {
        signInAsNewPlayer(); // no ID card asked: the age stays 0
        new CheckTask(UnderageController.getInstance()).run();
        assertEquals(0, reports());
    }

    @Test
    public void aPausedGameDisablesTheReportUntilResumed() {
        signInWithIdCardOfAge(12, false);
        ZDSdkManager.getInstance().onPause(game);
        new CheckTask(UnderageController.getInstance()).run();
        assertEquals(0, reports());
        ZDSdkManager.getInstance().onResume(game);
        new CheckTask(UnderageController.getInstance()).run();
        // After resume, exactly one report goes out for one run of the task.
        assertEquals(1, reports());
    }

    private long reports() {
        // The count includes only lines for this upload path.
        return server.log.stream().filter(l -> l.contains("/user/api/upload_user_used_time")).count();
    }

    /** Init, then signIn of a new player who binds an ID card of that age in the real-name dialog. */
    private void signInWithIdCardOfAge(int age, boolean debug) {
        InitParams params = initParams();
        params.setDebug(debug);
        ThirdOperation.getInstance().onAppInit(game.getApplication());
        ZDSdkManager.getInstance().init(game, params, listener);
        waitFor(() -> calls.contains("init"));
        ZDSdkManager.getInstance().signIn(game);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneKeyRegisterDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) view(dialog, "welrilio_protocol_cb")).setChecked(true);
        view(dialog, "welrilio_onekey_btn").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "welrilio_real_name_et")).setText("张小明");
        ((EditText) view(dialog, "welrilio_id_card_et")).setText(idCard(age));
        ((EditText) view(dialog, "welrilio_tel_num_et")).setText("13800000000");
        view(dialog, "welrilio_confirm_btn").performClick();
        waitFor(() -> calls.contains("signIn"));
    }

    private static String idCard(int age) {
        // Builds the first 17 digits: region 110101, the birth date (`age` years and one day ago,
        // so the birthday has already passed this year), then sequence 001.
        String head = "110101" + LocalDate.now().minusYears(age).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "001";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (head.charAt(i) - '0') * weights[i];
        }
        // This is the mainland Chinese ID checksum. The weighted sum mod 11 picks the check
        // character; for example, a remainder of 2 gives 'X'.
        return head + "10X98765432".charAt(sum % 11);
    }
}
