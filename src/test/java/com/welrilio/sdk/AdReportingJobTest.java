package com.welrilio.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alipay.sdk.app.PayTask;
import com.welrilio.sdk.domain.Order;
import com.welrilio.sdk.pay.PayActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AdReportingJobTest extends JobTest {

    static final List<String> AD_TAGS = asList("GDTAction", "GismSDK", "BaiduAction", "TurboAgent", "AppLog", "GameReportHelper");

    @Test
    public void adSdksFromTheAssetsConfigGetRegisterPayPauseResumeAndExit() {
        signInAsNewPlayer(); // init runs onAppInit then onActivityInit; the one-key register is reported
        // The init lines must appear in exactly this order, so any change in init order fails this
        // assertion.
        assertEquals(asList("GDTAction init 1100001 sample_gdt_secret",
                "GismSDK init appID=300001 appName=sample_game appChannel=10001",
                "BaiduAction init 400001 sample_baidu_secret",
                "TurboAgent init appId=200001 appName=sample_game appChannel=10001 enableDebug=false",
                "AppLog init appId=100001 channel=10001 uriConfig=0 appName=sample_game enablePlay=true abEnable=true autoStart=true"),
                adLog(" init "));
        assertEquals("tou_tiao", ThirdOperation.getInstance().getThirdAdMark());
        assertEquals(asList("GDTAction logAction START_APP {\"length_of_stay\":1}", "GismSDK onLaunchApp"),
                adLog("START_APP|onLaunchApp"));

        // Matched case-insensitively; GDTAction lines are set aside below because its register
        // line carries a user id that is checked on its own.
        List<String> register = adLog("(?i)register");
        assertEquals(asList("GameReportHelper onEventRegister onekey true", "TurboAgent onRegister",
                "GismSDK onEvent register isRegisterSuccess=true registerType=onekey", "BaiduAction logAction REGISTER"),
                register.stream().filter(l -> !l.startsWith("GDTAction")).collect(Collectors.toList()));
        // get() throws when no such line exists, which fails the test before the next assertion.
        String gdtRegister = register.stream().filter(l -> l.startsWith("GDTAction logAction REGISTER {\"userId\":")).findFirst().get();
        // The line must not contain the plain account name the fake server generated for this
        // device.
        assertTrue(gdtRegister, !gdtRegister.contains(server.accounts.keySet().iterator().next())); // the user id goes encrypted

        // a paid order of 9.9 yuan
        Order order = new Order();
        order.setAccessToken(signInResult.getAccessToken());
        order.setOrderNo("G1");
        order.setOrderName("gems");
        order.setOrderMoney("9.9");
        // Queues "9000" as the next PayTask result before pay starts, so the click below completes
        // with that status.
        PayTask.payNext("9000");
        ZDSdkManager.getInstance().pay(game, order);
        // pay starts PayActivity through the application; the test waits for that Intent, then
        // builds the activity from it by hand and clicks its pay button.
        waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class,
                shadowOf(game.getApplication()).getNextStartedActivity()).setup().get();
        payActivity.findViewById(com.welrilio.sdk.utils.ResUtil.getViewId(payActivity, "welrilio_pay_btn")).performClick();
        waitFor(() -> calls.contains("pay"));
        assertEquals(2000, payResult.getStatusCode());
        String tradeNo = payResult.getTradeNo();
        assertEquals(asList("GameReportHelper onEventPurchase gold gems " + tradeNo + " 1 alipay ¥ true 9",
                "GDTAction logAction PURCHASE {\"value\":990}", "TurboAgent onPay 9.9",
                "GismSDK onEvent pay isPaySuccess=true payAmount=9.9", "BaiduAction logAction PURCHASE {\"purchase_money\":990}"),
                adLog("urchase|PURCHASE|onPay |pay isPaySuccess"));

        ZDSdkManager.getInstance().onPause(game);
        ZDSdkManager.getInstance().onResume(game);
        ZDSdkManager.getInstance().onDestory(game);
        assertEquals(asList("TurboAgent onPagePause Activity", "AppLog onPause Activity", "TurboAgent onPageResume Activity",
                "AppLog onResume Activity", "GismSDK onExitApp"), adLog("onPage|onPause|onResume|onExitApp"));
    }

    /** "tag message" of the ad stand-ins' log lines, in order, whose message matches the pattern. */
    static List<String> adLog(String pattern) {
        java.util.regex.Pattern p = java.util.regex.Pattern.compile(pattern);
        // Each kept line becomes "tag message" before the pattern is applied, so a pattern can
        // match the tag too; "urchase" catches GameReportHelper's onEventPurchase.
        return ShadowLog.getLogs().stream().filter(l -> AD_TAGS.contains(l.tag))
                .map(l -> l.tag + " " + l.msg).filter(l -> p.matcher(l).find()).collect(Collectors.toList());
    }
}
