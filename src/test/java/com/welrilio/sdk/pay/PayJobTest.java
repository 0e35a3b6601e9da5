package com.welrilio.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.welrilio.sdk.JobTest;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.domain.Order;
import com.welrilio.sdk.utils.ResUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class PayJobTest extends JobTest {

    @Test
    public void alipayPaidEndsIn2000AndIsReportedToTheAdSdks() {
        signInAsNewPlayer();
        PayActivity pay = openPay(order()).get();
        assertEquals(View.VISIBLE, v(pay, "welrilio_alipay_rb").getVisibility());
        PayTask.payNext("9000");
        v(pay, "welrilio_pay_btn").performClick();
        waitFor(() -> calls.contains("pay"));

        assertEquals(2000, payResult.getStatusCode());
        assertEquals(1, server.orders.size());
        assertEquals(server.orders.keySet().iterator().next(), payResult.getTradeNo());
        assertEquals("alipay", server.orders.get(payResult.getTradeNo()).get("pay_platform"));
        assertTrue(pay.isFinishing());
        assertTrue(logged("GDTAction", "logAction PURCHASE {\"value\":600}"));
        assertTrue(logged("BaiduAction", "logAction PURCHASE"));
    }

    private Order order() {
        Order order = new Order();
        order.setOrderNo("g-" + System.nanoTime());
        order.setOrderName("60 gems");
        order.setOrderMoney("6");
        order.setRoleLevel("10");
        order.setAccessToken(signInResult.getAccessToken());
        return order;
    }

    /** pay(), then runs the PayActivity the SDK started. */
    private ActivityController<PayActivity> openPay(Order order) {
        ZDSdkManager.getInstance().pay(game, order);
        return Robolectric.buildActivity(PayActivity.class, started(PayActivity.class)).setup();
    }

    private Intent started(Class<? extends Activity> cls) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(game.getApplication()).getNextStartedActivity()) != null);
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static View v(Activity activity, String name) {
        return activity.findViewById(ResUtil.getViewId(activity, name));
    }

    private static boolean logged(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(start));
    }
}
