package com.zd.fkpt01;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.welrilio.sdk.JobTest;
import com.welrilio.sdk.login.OneKeyRegisterDialog;
import com.welrilio.sdk.pay.PayActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example game against the stand-ins, playing the player's and Android's part: accepts the
 * one-key account, opens the pay screen and pays by Alipay.
 */
public class ExampleGameTest extends JobTest {

    @Test
    public void gameInitsSignsInPaysAndSignsOut() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream console = System.out;
        System.setOut(new PrintStream(new TeeStream(console, printed), true, StandardCharsets.UTF_8));
        try {
            server.setIdCard = 0;
            GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneKeyRegisterDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) view(dialog, "welrilio_protocol_cb")).setChecked(true);
            view(dialog, "welrilio_onekey_btn").performClick();

            waitFor(() -> hasStartedActivity(activity));
            Intent payIntent = shadowOf(activity.getApplication()).getNextStartedActivity();
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
            PayTask.payNext("9000");
            pay.findViewById(com.welrilio.sdk.utils.ResUtil.getViewId(pay, "welrilio_pay_btn")).performClick();
            waitFor(() -> printed.toString(StandardCharsets.UTF_8).contains("onSignOutSuccess"));
        } finally {
            System.setOut(console);
        }
        assertEquals(Arrays.asList("onInitSuccess", "onSignInSuccess 104 注册成功", "onPayFinish 2000 支付成功",
                "onSignOutSuccess"), Arrays.asList(printed.toString(StandardCharsets.UTF_8).trim().split("\\R")));
        assertEquals(1, server.orders.size());
    }

    private static boolean hasStartedActivity(GameActivity activity) {
        return shadowOf(activity.getApplication()).peekNextStartedActivity() != null;
    }

    private static final class TeeStream extends java.io.OutputStream {
        private final PrintStream console;
        private final ByteArrayOutputStream copy;

        TeeStream(PrintStream console, ByteArrayOutputStream copy) {
            this.console = console;
            this.copy = copy;
        }

        @Override
        public void write(int b) {
            console.write(b);
            copy.write(b);
        }
    }
}
