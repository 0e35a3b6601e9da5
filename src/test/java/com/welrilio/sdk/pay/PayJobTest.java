/*
 * Drives the SDK's pay flow end to end. It goes from ZDSdkManager.pay, through the PayActivity the
 * SDK starts and the Alipay or WeChat H5 branch, to the PayResult status the game receives: 2000
 * paid, 2001 processing, 2002 cancelled or not paid. Orders land in the fake server's orders map
 * keyed by trade number, and ad reports are checked in the GDTAction and BaiduAction log tags.
 * Alipay's outcome is queued with PayTask.payNext before the pay button is pressed. The WeChat H5
 * outcome is decided by the server when the H5 activity resumes, so markPaid must come before that
 * resume.
 */
package com.welrilio.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welrilio.sdk.JobTest;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.domain.Order;
import com.welrilio.sdk.domain.PayResult;
import com.welrilio.sdk.utils.ResUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class PayJobTest extends JobTest {

    @Test
    public void alipayPaidEndsIn2000AndIsReportedToTheAdSdks() {
        signInAsNewPlayer();
        PayActivity pay = openPay(order()).get();
        assertEquals(View.VISIBLE, v(pay, "welrilio_alipay_rb").getVisibility());
        // Alipay's "9000" answer ends in status 2000.
        PayTask.payNext("9000");
        v(pay, "welrilio_pay_btn").performClick();
        waitFor(() -> calls.contains("pay"));

        // Exactly one server order exists, and its key is the trade number handed to the game.
        assertEquals(2000, payResult.getStatusCode());
        assertEquals(1, server.orders.size());
        assertEquals(server.orders.keySet().iterator().next(), payResult.getTradeNo());
        assertEquals("alipay", server.orders.get(payResult.getTradeNo()).get("pay_platform"));
        assertTrue(pay.isFinishing());
        // The paid order is reported to both ad SDKs; an order money of "6" is logged as a value
        // of 600.
        assertTrue(logged("GDTAction", "logAction PURCHASE {\"value\":600}"));
        assertTrue(logged("BaiduAction", "logAction PURCHASE"));
    }

    @Test
    public void payConfigChoosesTheRadioButtonsShown() {
        signInAsNewPlayer();
        // Each row is the server's pay config, whether Alipay shows and whether WeChat shows; an
        // empty config shows both.
        String[][] cases = {{"alipay", "alipay", null}, {"weixin", null, "weixin"},
                {"alipay,weixin", "alipay", "weixin"}, {"", "alipay", "weixin"}};
        for (String[] c : cases) {
            server.payPlatform = c[0];
            PayActivity pay = openPay(order()).get();
            // The config string is the assertion message, so a failure names the row that broke.
            assertEquals(c[0], c[1] != null ? View.VISIBLE : View.GONE, v(pay, "welrilio_alipay_rb").getVisibility());
            assertEquals(c[0], c[2] != null ? View.VISIBLE : View.GONE, v(pay, "welrilio_weixin_rb").getVisibility());
            int checked = ((RadioGroup) v(pay, "welrilio_pay_platform_rg")).getCheckedRadioButtonId();
            // Alipay is checked by default when shown, otherwise WeChat.
            assertEquals(c[0], v(pay, c[1] != null ? "welrilio_alipay_rb" : "welrilio_weixin_rb").getId(), checked);
        }
    }

    @Test
    public void alipayProcessingIs2001CancelledAndBackAre2002WithoutAdReport() {
        signInAsNewPlayer();
        // Only the first Alipay call gets "8000" (status 2001); the second has nothing queued, and
        // the test expects it to end in 2002.
        PayTask.payNext("8000");
        assertEquals(2001, alipay().getStatusCode());
        assertEquals(2002, alipay().getStatusCode());
        // Both attempts still created server orders, but neither is reported as a purchase.
        assertEquals(2, server.orders.size());
        assertFalse(logged("GDTAction", "logAction PURCHASE"));

        PayActivity pay = openPay(order()).get();
        // The back icon and the system back key both cancel with 2002 and create no order.
        v(pay, "welrilio_back_iv").performClick();
        assertEquals(2002, payResult.getStatusCode());
        assertTrue(pay.isFinishing());
        // Cleared so the next assertion cannot pass on the previous result.
        payResult = null;
        pay = openPay(order()).get();
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2002, payResult.getStatusCode());
        assertEquals(2, server.orders.size());
    }

    @Test
    public void wechatH5OpensThePayUrlAndOnReturnAsksTheServerWhetherPaid() {
        // A PackageInfo with its ApplicationInfo set registers WeChat as installed, which the
        // WeChat branch requires.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        shadowOf(game.getPackageManager()).installPackage(wechat);
        signInAsNewPlayer();
        // Runs once paid and once unpaid in the same test, so the log count at the end covers both
        // runs.
        for (boolean paid : new boolean[] {true, false}) {
            calls.clear();
            PayActivity pay = openPay(order()).get();
            ((RadioButton) v(pay, "welrilio_weixin_rb")).setChecked(true);
            v(pay, "welrilio_pay_btn").performClick();
            ActivityController<WX_H5_PayActivity> h5 = Robolectric.buildActivity(WX_H5_PayActivity.class,
                    started(WX_H5_PayActivity.class)).setup();
            String tradeNo = h5.get().tradeNo;
            assertEquals("weixin", server.orders.get(tradeNo).get("pay_platform"));
            Intent[] view = new Intent[1];
            // A one-element array lets the lambda hand the found intent back out.
            waitFor(() -> (view[0] = shadowOf(game.getApplication()).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, view[0].getAction());
            // The pay URL opened in the browser ends with this order's trade number.
            assertTrue(view[0].getDataString().endsWith("trade_no=" + tradeNo));
            if (paid) {
                server.markPaid(tradeNo);
            }
            // Pausing and resuming the H5 activity stands for the player coming back from the pay
            // page, which makes it ask the server whether the order was paid.
            h5.pause().resume(); // back from the pay page
            waitFor(() -> calls.contains("pay"));
            assertEquals(paid ? 2000 : 2002, payResult.getStatusCode());
            assertEquals(tradeNo, payResult.getTradeNo());
            assertTrue(h5.get().isFinishing() && pay.isFinishing());
            // Exactly one PURCHASE log across both runs means the unpaid run reported nothing.
            assertEquals(1, ShadowLog.getLogsForTag("GDTAction").stream()
                    .filter(l -> l.msg.startsWith("logAction PURCHASE")).count());
        }
    }

    @Test
    public void wechatNotInstalledIsAToastAndNoOrder() {
        signInAsNewPlayer();
        PayActivity pay = openPay(order()).get();
        ((RadioButton) v(pay, "welrilio_weixin_rb")).setChecked(true);
        v(pay, "welrilio_pay_btn").performClick();
        // Gives the click's work a chance to run before the toast is read.
        waitFor(() -> true);
        assertEquals("未安装微信，无法使用微信支付", ShadowToast.getTextOfLatestToast());
        // With WeChat missing, no order is created and the button stays enabled for another try.
        assertTrue(server.orders.isEmpty());
        assertTrue(v(pay, "welrilio_pay_btn").isEnabled());
    }

    @Test
    public void idCardAskedBeforePayIsBoundByTheDialogThenPayGoesOn() {
        signInAsNewPlayer();
        // The server now says the player must give ID details before paying.
        server.setIdCard = 1;
        ZDSdkManager.getInstance().pay(game, order());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog);
        RealNameDialog dialog = (RealNameDialog) ShadowDialog.getLatestDialog();
        view(dialog, "welrilio_close_iv").performClick();
        waitFor(() -> true);
        assertEquals("未实名用户不能充值", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // Closing the real-name dialog blocks pay entirely: a toast, no pay API request and no pay
        // screen.
        assertTrue(server.log.stream().noneMatch(l -> l.contains("/pay/api/")));
        assertNull(shadowOf(game.getApplication()).getNextStartedActivity());

        ZDSdkManager.getInstance().pay(game, order());
        // Waits for a new dialog, not the closed one still held in dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RealNameDialog && ShadowDialog.getLatestDialog() != dialog);
        RealNameDialog second = (RealNameDialog) ShadowDialog.getLatestDialog();
        ((EditText) view(second, "welrilio_real_name_et")).setText("张三");
        ((EditText) view(second, "welrilio_id_card_et")).setText("110101199001011237");
        ((EditText) view(second, "welrilio_tel_num_et")).setText("13800000000");
        view(second, "welrilio_confirm_btn").performClick();
        started(PayActivity.class);
        assertFalse(second.isShowing());
        // Confirming stores the ID number in the server's account and then continues to the pay
        // screen.
        assertEquals("110101199001011237", server.accounts.values().iterator().next().idCardNo);

        // bound now: straight to the pay screen
        ZDSdkManager.getInstance().pay(game, order());
        started(PayActivity.class);
        // Only two real-name dialogs were ever shown, so the third pay skipped the step.
        assertEquals(2, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof RealNameDialog).count());
    }

    @Test
    public void serverRefusalOfTheOrderIsShownInThePrompt() {
        signInAsNewPlayer();
        Order order = order();
        // An empty game order number is refused by the server with 14001.
        order.setOrderNo("");
        PayActivity pay = openPay(order).get();
        v(pay, "welrilio_pay_btn").performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(ResUtil.getViewId(game, "welrilio_error_msg_tv")) != null);
        TextView msg = (TextView) view(ShadowDialog.getLatestDialog(), "welrilio_error_msg_tv");
        // The prompt shows the server's message and code with a trailing newline; no order is
        // made, no pay callback comes, and the button is enabled again.
        assertEquals("订单参数不完整(14001)\n", msg.getText().toString());
        assertTrue(server.orders.isEmpty());
        assertFalse(calls.contains("pay"));
        assertTrue(v(pay, "welrilio_pay_btn").isEnabled());
    }

    /** One Alipay pay through a fresh PayActivity; the result it ends in. */
    private PayResult alipay() {
        // Cleared so the wait below sees this payment's callback.
        calls.clear();
        v(openPay(order()).get(), "welrilio_pay_btn").performClick();
        waitFor(() -> calls.contains("pay"));
        return payResult;
    }

    private Order order() {
        Order order = new Order();
        // nanoTime gives each call its own game order number.
        order.setOrderNo("g-" + System.nanoTime());
        order.setOrderName("60 gems");
        order.setOrderMoney("6");
        order.setRoleLevel("10");
        // The order carries the token from the last sign-in, so it must be built after
        // signInAsNewPlayer.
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
        // Taking the next started intent removes it from the queue, so each call consumes one
        // start, and the class check catches a different activity.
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
