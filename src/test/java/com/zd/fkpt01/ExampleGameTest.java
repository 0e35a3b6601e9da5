/*
 * Starts `GameActivity` under Robolectric and plays the player's part: it accepts the one-key
 * account, opens the pay screen it launched, and pays with Alipay answering "9000". Meanwhile
 * `TeeStream` copies every line printed to `System.out`, and the test checks the exact order of
 * the game's callback lines and that the server holds one order.
 */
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

import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
        // Lines can be added on a callback thread while `waitFor` reads the list.
        List<String> printed = new CopyOnWriteArrayList<>();
        PrintStream console = System.out;
        System.setOut(new TeeStream(console, printed));
        try {
            // The flow below handles no real-name dialog after the one-key register, so it depends
            // on this server setting.
            server.setIdCard = 0;
            GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneKeyRegisterDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) view(dialog, "welrilio_protocol_cb")).setChecked(true);
            view(dialog, "welrilio_onekey_btn").performClick();

            waitFor(() -> hasStartedActivity(activity));
            Intent payIntent = shadowOf(activity.getApplication()).getNextStartedActivity();
            PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
            // This is set before the click, so the pay call gets "9000" once.
            PayTask.payNext("9000");
            pay.findViewById(com.welrilio.sdk.utils.ResUtil.getViewId(pay, "welrilio_pay_btn")).performClick();
            waitFor(() -> printed.contains("onSignOutSuccess"));
        } finally {
            System.setOut(console);
        }
        // Each line is printed by a `GameActivity` callback, so this list also checks that every
        // step started the next one.
        assertEquals(Arrays.asList("onInitSuccess", "onSignInSuccess 104 注册成功", "onPayFinish 2000 支付成功",
                "onSignOutSuccess"), printed);
        assertEquals(1, server.orders.size());
    }

    private static boolean hasStartedActivity(GameActivity activity) {
        return shadowOf(activity.getApplication()).peekNextStartedActivity() != null;
    }

    /** Prints to the console and keeps a copy of each printed line. */
    private static final class TeeStream extends PrintStream {
        private final List<String> lines;

        TeeStream(PrintStream console, List<String> lines) {
            // Autoflush is on, so each line reaches the console as soon as it is printed.
            super(console, true);
            this.lines = lines;
        }

        /**
         * Only `println(String)` is captured; `print` or `println(Object)` would reach the console
         * without being recorded.
         */
        @Override
        public void println(String line) {
            lines.add(line);
            super.println(line);
        }
    }
}
