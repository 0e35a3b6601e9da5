/*
 * Base for the job tests. Each test gets a fresh PlatformStandIn with the app and WeChat app
 * registered under the constants below, the needed permissions granted, a device with a fixed
 * Android id and a home launcher, and a resumed host Activity. listener appends one tag per
 * callback to calls and keeps the last SignInResult and PayResult, and tests block on those tags
 * through waitFor, which keeps idling the main looper. After each test UnderageController is
 * stopped and the server closed, because that controller is reached through getInstance and so is
 * shared from test to test.
 */
package com.welrilio.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;

import com.welrilio.sdk.domain.InitParams;
import com.welrilio.sdk.domain.PayResult;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.login.OneKeyRegisterDialog;
import com.welrilio.sdk.underage.UnderageController;
import com.welrilio.sdk.utils.ResUtil;
import com.welrilio.standin.PlatformStandIn;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the SDK as a game does, against the stand-in web API: a host Activity, InitParams and a
 * listener that records each callback.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    /**
     * These values are registered with the server before each test and fed to InitParams.
     * SERVER_SECRET never goes into InitParams; tests use it only for server-side verify.
     */
    protected static final String APP_ID = "1001";
    protected static final String CLIENT_SECRET = "client-secret";
    protected static final String SERVER_SECRET = "server-secret";
    protected static final String WX_APP_ID = "wx1001";
    protected static final String WX_APP_SECRET = "wx-secret";

    protected PlatformStandIn server;
    protected Activity game;
    /**
     * A CopyOnWriteArrayList lets a callback append while a waitFor condition is iterating,
     * without a ConcurrentModificationException.
     */
    protected final List<String> calls = new CopyOnWriteArrayList<>();
    protected SignInResult signInResult;
    protected PayResult payResult;

    /**
     * Each callback adds a fixed tag. Tests check for a tag with contains or count repeats with
     * frequency, and clear the list between phases.
     */
    protected final ZDInitListener listener = new ZDInitListener() {
        @Override public void onInitSuccess() { calls.add("init"); }
        @Override public void onSignInSuccess(SignInResult result) { signInResult = result; calls.add("signIn"); }
        @Override public void onSignOutSuccess() { calls.add("signOut"); }
        @Override public void onPayFinish(PayResult result) { payResult = result; calls.add("pay"); }
    };

    @Before
    public void startStandIn() throws Exception {
        server = PlatformStandIn.start();
        server.registerApp(APP_ID, CLIENT_SECRET, SERVER_SECRET);
        server.registerWxApp(WX_APP_ID, WX_APP_SECRET);
        // Granted up front so the SDK finds these permissions already held and asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // the device: an Android id and a launcher
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // Makes the home-category ACTION_MAIN intent resolve to a launcher package, so a query for
        // the home screen has an answer.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.android.launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), launcher);
        // setup() takes the Activity through create, start and resume, so dialogs shown on it have
        // a live window.
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopStandIn() throws Exception {
        // The controller is stopped before the server closes, so nothing it runs outlives the
        // test.
        UnderageController.getInstance().stop();
        server.close();
    }

    /**
     * Builds a new object on every call, so a test can change one field, as InitJobTest empties
     * appId, without touching other calls.
     */
    protected static InitParams initParams() {
        InitParams params = new InitParams();
        params.setAppId(APP_ID);
        params.setAppClientSecret(CLIENT_SECRET);
        params.setWxAppId(WX_APP_ID);
        params.setWxAppSecret(WX_APP_SECRET);
        return params;
    }

    /** Init as a game does it, then waits for onInitSuccess. */
    protected void init() {
        // Called before init, in the order an app's Application and then its game Activity would
        // call them.
        ThirdOperation.getInstance().onAppInit(game.getApplication());
        ZDSdkManager.getInstance().init(game, initParams(), listener);
        // Init finishes asynchronously; this returns only after onInitSuccess has been recorded.
        waitFor(() -> calls.contains("init"));
    }

    /** Init, then signIn of a new player through the one-key registration, with no ID card asked. */
    protected void signInAsNewPlayer() {
        // Set before init and signIn so the server answers this way from the first request.
        // RealNameCheckJobTest leaves it unset and gets the real-name dialog instead.
        server.setIdCard = 0;
        init();
        ZDSdkManager.getInstance().signIn(game);
        // The dialog appears only after async work, so the test waits for that exact dialog type
        // rather than for any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof OneKeyRegisterDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) view(dialog, "welrilio_protocol_cb")).setChecked(true);
        // The protocol box is ticked before the button is clicked.
        view(dialog, "welrilio_onekey_btn").performClick();
        waitFor(() -> calls.contains("signIn"));
    }

    /** A view of a shown dialog, by the name the SDK looks it up by. */
    protected static View view(Dialog dialog, String name) {
        // Looks up the id through ResUtil, the same runtime lookup the SDK uses, so callers pass
        // the full resource name, such as welrilio_onekey_btn.
        return dialog.findViewById(ResUtil.getViewId(dialog.getContext(), name));
    }

    /** Runs the main looper (where AsyncTasks post their results) until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 20-second limit: after that the assertion fails with "timed out" instead of hanging
        // the run.
        long deadline = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // idle() runs everything already posted to the main looper. The 10 ms sleep then gives
            // background threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything posted just as the condition turned true, such as a dismiss
        // after a callback, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
