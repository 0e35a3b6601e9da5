/*
 * Does the host app's part. `onCreate` calls `ThirdOperation.onAppInit` and then
 * `ZDSdkManager.init`, passing itself as the listener. After that the callbacks chain on their
 * own: init success leads to sign-in, sign-in to a pay call for one fixed order, and any pay
 * result to sign-out. Each callback prints the line that `ExampleGameTest` compares. Lifecycle
 * events and permission results are passed on to the SDK.
 */
package com.zd.fkpt01;

import android.app.Activity;
import android.os.Bundle;

import com.lorbetra.newgg.NewGGManager;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.ZDInitListener;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.domain.InitParams;
import com.welrilio.sdk.domain.Order;
import com.welrilio.sdk.domain.PayResult;
import com.welrilio.sdk.domain.SignInResult;

/**
 * The example: a game's Activity doing the host's part. It inits the SDK, signs in once init
 * succeeds, pays an order, signs out, and reports the sign-in to NewGG.
 */
public class GameActivity extends Activity implements ZDInitListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `onAppInit` runs before `init` here, in the same order the tests use.
        ThirdOperation.getInstance().onAppInit(getApplication());
        InitParams params = new InitParams();
        params.setAppId("1001");
        params.setAppClientSecret("client-secret");
        params.setWxAppId("wx1001");
        params.setWxAppSecret("wx-secret");
        // Passing `this` as the listener is what makes the callbacks below run.
        ZDSdkManager.getInstance().init(this, params, this);
        NewGGManager.getInstance().init(this, "welrilio", false);
    }

    @Override
    public void onInitSuccess() {
        System.out.println("onInitSuccess");
        ZDSdkManager.getInstance().signIn(this);
    }

    @Override
    public void onSignInSuccess(SignInResult result) {
        System.out.println("onSignInSuccess " + result.getStateCode() + " " + result.getMsg());
        // The login time is sent as whole seconds since the epoch, cast to int.
        NewGGManager.getInstance().uploadLogin(this, result.getAccessToken(), "role-1",
                (int) (System.currentTimeMillis() / 1000));
        Order order = new Order();
        // The order carries the access token from the sign-in that has just succeeded.
        order.setAccessToken(result.getAccessToken());
        order.setOrderNo("game-order-1");
        order.setOrderName("60 gems");
        order.setOrderMoney("6.00");
        order.setRoleName("hero");
        order.setRoleLevel("10");
        order.setServerId("1");
        order.setServerName("server 1");
        ZDSdkManager.getInstance().pay(this, order);
    }

    @Override
    public void onPayFinish(PayResult result) {
        System.out.println("onPayFinish " + result.getStatusCode() + " " + result.getStatusMsg());
        // Sign-out follows every pay result, whatever its status code.
        ZDSdkManager.getInstance().signOut(this);
    }

    @Override
    public void onSignOutSuccess() {
        System.out.println("onSignOutSuccess");
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZDSdkManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZDSdkManager.getInstance().onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The SDK's `onDestory` runs before the Activity's own teardown.
        ZDSdkManager.getInstance().onDestory(this);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The results go only to the SDK; `super` is not called.
        ZDSdkManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
