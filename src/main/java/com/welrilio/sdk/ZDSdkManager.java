/*
 * Coordinates the SDK's lifecycle for a game activity. init validates configuration and requests
 * permissions, and the granted callback builds the float window, starts helpers and checks the
 * version. signIn chooses between a token check, a cached one-key account and a new guest
 * registration. The tasks and callbacks in this package write the package-private fields directly,
 * so mCurrActivity, the one-key fields and mSignInResult are shared state. signIn and pay throw
 * until setInited(true) is called, which init does not do itself, and the lifecycle hooks do
 * nothing until then.
 */
package com.welrilio.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.domain.InitParams;
import com.welrilio.sdk.domain.Order;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.domain.VerifyRequest;
import com.welrilio.sdk.floatwindow.FloatWindowController;
import com.welrilio.sdk.login.OneKeyFlagStore;
import com.welrilio.sdk.login.OneKeyRegisterDialog;
import com.welrilio.sdk.permission.PermissionRequester;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.request.SignedParams;
import com.welrilio.sdk.request.VerifyParams;
import com.welrilio.sdk.service.ULDI_Service;
import com.welrilio.sdk.task.CheckRealOnPrePayTask;
import com.welrilio.sdk.task.CheckRealTask;
import com.welrilio.sdk.task.CheckTokenTask;
import com.welrilio.sdk.task.CheckVersionTask;
import com.welrilio.sdk.task.GetLoginConfigTask;
import com.welrilio.sdk.task.LogOutTask;
import com.welrilio.sdk.task.RefreshTokenTask;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.user.UserManager;
import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.underage.UnderageController;
import com.welrilio.sdk.utils.LogUtil;
import com.welrilio.sdk.utils.SpUtil;
import com.welrilio.sdk.utils.ToastUtil;

public class ZDSdkManager {

    /**
     * This is the activity last accepted by checkActivity. onPreSignInSuccess, onSignInSuccess and
     * OneKeyGuestRegisterTask's fallback use it, so it must be set before they run.
     */
    Activity mCurrActivity;
    ZDInitListener mInitListener;
    FloatWindowController mFloatManager;
    /**
     * These one-key credentials are filled by OneKeyGuestRegisterTask or recoverOneKeyFromCache
     * and nulled by onPreSignInSuccess.
     */
    String mOnekeyUsername;
    String mOnekeyPassword;
    String mOnekeyToken;
    private PermissionRequester mPermissionHandler;
    private SignInResult mSignInResult;
    private Order mOrder;
    /**
     * Only setInited changes this; checkInited and the lifecycle hooks read it.
     */
    private boolean isInited = false;
    private String mTradeNo;

    ZDSdkManager() {
    }

    public static ZDSdkManager getInstance() {
        return ZDSdkManagerHolder.instance;
    }

    /**
     * The decision has three outcomes, based on the last stored user. With no token, the login
     * config is fetched. A weixin user may have the token refreshed or be accepted from stored
     * values without a network call. Every other user has the token checked by CheckTokenTask.
     */
    final void checkAccessToken(Activity activity) { //检查令牌是否有效
        UserInfo lastUser = AccountStore.create(activity).loadLastUser();
        String accessToken = lastUser.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) //令牌无效，请求配置
        {
            new GetLoginConfigTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else { //令牌有效，判断是否要刷新登录令牌
            long now = System.currentTimeMillis();
            long lastLoginTime = lastUser.getLastLoginTime();
            String openId = lastUser.getOpenId();
            String platform = lastUser.getPlatform();
            String refreshToken = lastUser.getRefreshToken();
            // The age limit is 2*60*60*1000 = 7,200,000 ms, two hours. Example: a weixin login
            // three hours ago with an open id and refresh token refreshes; the same login one hour
            // ago falls to the else branch.
            if (now - lastLoginTime > 2 * 60 * 60 * 1000L
                    && !TextUtils.isEmpty(openId)
                    && !TextUtils.isEmpty(refreshToken)
                    && "weixin".equals(platform)) {
                new RefreshTokenTask(activity, refreshToken).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                // A weixin user arriving here logged in within two hours or lacks an open id or
                // refresh token, and is still accepted as stored.
                if ("weixin".equals(platform)) {
                    SignInResult signInResult = new SignInResult();
                    signInResult.setAccessToken(accessToken);
                    signInResult.setOpenId(openId);
                    signInResult.setPlatform(platform);
                    signInResult.setStateCode(Constant.CODE_WEIXIN_LOGIN_SUCCESS);
                    signInResult.setMsg("微信登录成功");
                    getInstance().onPreSignInSuccess(signInResult);
                } else {
                    new CheckTokenTask(activity, lastUser).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        }
    }

    /**
     * This throws rather than returning, so callers stop before using the activity; only a live
     * activity replaces mCurrActivity.
     */
    final void checkActivity(Activity activity) {
        if (activity == null) { //activity是否合法
            LogUtil.error("activity is null");
            throw new RuntimeException("activity is null");
        } else if (activity.isFinishing()) { //activity是否在finish
            LogUtil.error("activity is finishing");
            throw new RuntimeException("activity is finishing");
        }
        mCurrActivity = activity;
    }

    final void checkInited() { //是否初始化好
        if (!isInited) {
            throw new RuntimeException("the sdk doesn't inited");
        }
    }

    public void setInited(boolean inited) {
        isInited = inited;
    }

    public void setTradeNo(String tradeNo) {
        mTradeNo = tradeNo;
    }

    private void clearOnekeyData() {
        mOnekeyUsername = null;
        mOnekeyPassword = null;
        mOnekeyToken = null;
    }

    /**
     * The request is signed with the server secret it carries, and the method returns whatever
     * HttpUtils.post returns.
     */
    @Deprecated
    public String fakeSignVerify(VerifyRequest request) {
        SignedParams params = VerifyParams.create(request).signWithServerSecret(request.getAppServerSecret());
        return HttpUtils.post("fakeSignVerify", "https://api.gamesdk.example/user/api/info", params);
    }

    public Activity getCurrActivity() {
        return mCurrActivity;
    }

    public ZDInitListener getInitListener() {
        return mInitListener;
    }

    public String getOnekeyPassword() {
        return mOnekeyPassword;
    }

    public String getOnekeyToken() {
        return mOnekeyToken;
    }

    public String getOnekeyUsername() {
        return mOnekeyUsername;
    }

    public Order getOrder() {
        return mOrder;
    }

    public String getTradeNo() {
        return mTradeNo;
    }

    /**
     * Order matters here. The activity is checked and the listener stored first. Configuration is
     * validated before any permission request, so a missing app id throws early. Setup continues
     * asynchronously in onRequestPermissionsSuccess via PermissionGrantedCallback.
     */
    public void init(final Activity activity, InitParams initParams, ZDInitListener listener) {
        checkActivity(activity);
        mInitListener = listener;
        checkAndSetupBaseParams(activity, initParams);//配置基本参数
        PermissionGrantedCallback onPermissionGranted = new PermissionGrantedCallback(this, activity);//获得权限成功回调
        mPermissionHandler = PermissionRequester.create(activity, onPermissionGranted);
        mPermissionHandler.start();
    }

    /**
     * Nothing happens before setInited(true); the body assumes mFloatManager was built by
     * onRequestPermissionsSuccess.
     */
    public void onDestory(final Activity activity) {
        if (isInited) {
            UserManager.clearKillFlag(activity);
            mFloatManager.destroy();
            ThirdOperation.getInstance().onDestroy(activity);
            UnderageController.getInstance().stop();
        }
    }

    /**
     * This hides the float window and disables the underage controller; onResume turns the
     * controller back on.
     */
    public void onPause(final Activity activity) {
        if (isInited) {
            mFloatManager.hide();
            ThirdOperation.getInstance().onPause(activity);
            UnderageController.getInstance().setEnabled(false);
        }
    }

    /**
     * Stores the result that pay and onSignInSuccess read later and nulls the one-key fields.
     * CheckRealTask runs with mCurrActivity, so checkActivity must already have run.
     */
    public void onPreSignInSuccess(SignInResult signInResult) {
        mSignInResult = signInResult;
        clearOnekeyData();
        new CheckRealTask(mCurrActivity, mSignInResult).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * init must have run first, since it creates mPermissionHandler; only the request code and
     * grant results are forwarded.
     */
    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults) {
        mPermissionHandler.onRequestPermissionsResult(activity, requestCode, grantResults);
    }

    /**
     * This is reached only through PermissionGrantedCallback. It creates the float window before
     * anything can show it, starts the underage controller and the service, and then checks the
     * version in the background.
     */
    final void onRequestPermissionsSuccess(Activity activity) {
        ThirdOperation.getInstance().onActivityInit(activity);
        mFloatManager = FloatWindowController.newInstance(activity);
        mFloatManager.createView();
        UserManager.clearKillFlag(activity);
        UnderageController.getInstance().start();
        activity.startService(new Intent(activity, ULDI_Service.class));
        new CheckVersionTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void onResume(final Activity activity) {
        if (isInited) {
            // The float window reappears only if the logged-in flag is stored; onSignInSuccess
            // sets it and nothing in this class clears it.
            if (SpUtil.getBoolean(activity, Constant.PRE_FILE_USER, Constant.KEY_IS_LOGINED)) {
                mFloatManager.show();
            }
            ThirdOperation.getInstance().onResume(activity);
            UnderageController.getInstance().setEnabled(true);
        }
    }

    /**
     * This expects onPreSignInSuccess to have set mSignInResult and mCurrActivity to be set. The
     * stored username and the result's age configure the underage controller before the listener
     * is told.
     */
    public void onSignInSuccess() {
        mFloatManager.show();
        SpUtil.putBoolean(mCurrActivity, Constant.PRE_FILE_USER, Constant.KEY_IS_LOGINED, true);
        UnderageController controller = UnderageController.getInstance();
        UserInfo lastUser = AccountStore.create(mCurrActivity).loadLastUser();
        controller.setUserId(lastUser.getUsername());
        controller.setAge(mSignInResult.getAge());
        controller.setEnabled(true);
        ToastUtil.def("登录成功，欢迎您！", mCurrActivity);
        mInitListener.onSignInSuccess(mSignInResult);
    }

    /**
     * Both checks throw on failure. The order is kept for getOrder, and the pre-pay check receives
     * the current mSignInResult.
     */
    public void pay(final Activity activity, Order order) {
        checkInited();
        checkActivity(activity);
        this.mOrder = order;
        new CheckRealOnPrePayTask(activity, mSignInResult, this.mOrder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    public void signIn(final Activity activity) {
        checkInited();
        checkActivity(activity);
        checkHasOnekeyAndToken(activity); //是否需要注册一键登录
    }

    /**
     * The three values are stored as one pipe-joined string, for example "u1|p1|t1". If any value
     * is empty, nothing is written, so a partial account is never cached.
     */
    final void saveOneKeyToCache(Context context, String username, String password, String token) {
        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(token)) //缓存一键登录账号
        {
            SpUtil.putString(context, Constant.PRE_FILE_ONE_KEY_ACCOUNT, Constant.KEY_ONE_KEY_ACCOUNT, username + "|" + password + "|" + token);
        }
    }

    public void clearOneKeyCache(Context context) {
        SpUtil.clearAll(context, Constant.PRE_FILE_ONE_KEY_ACCOUNT);
    }

    /**
     * Reads the string written by saveOneKeyToCache and splits it on an escaped pipe, because
     * split takes a regex: "u1|p1|t1" gives u1, p1 and t1. With nothing cached, it returns false
     * and leaves the fields untouched.
     */
    private boolean recoverOneKeyFromCache(Context context) {
        boolean hasCache = false;
        String account = SpUtil.getString(context, Constant.PRE_FILE_ONE_KEY_ACCOUNT, Constant.KEY_ONE_KEY_ACCOUNT, "");
        if (!TextUtils.isEmpty(account)) {
            String[] arr = account.split("\\|");
            mOnekeyUsername = arr[0];
            mOnekeyPassword = arr[1];
            mOnekeyToken = arr[2];
            hasCache = true;
        }
        return hasCache;
    }

    /**
     * Decides how signIn proceeds. A one-key flag, a stored username or a stored token goes
     * straight to checkAccessToken. Otherwise a cached one-key account is restored and its dialog
     * shown. Only when none of these exists is a new guest account registered.
     */
    private void checkHasOnekeyAndToken(Activity activity) {
        boolean onekeyDone = OneKeyFlagStore.isOneKeyDone(activity);
        UserInfo lastUser = AccountStore.create(activity).loadLastUser();
        String username = lastUser.getUsername();
        String accessToken = lastUser.getAccessToken();
        //已标记一键登录，或已有账号或令牌时，直接检查令牌
        if (onekeyDone || !TextUtils.isEmpty(username) || !TextUtils.isEmpty(accessToken)) {
            checkAccessToken(activity);
        } else if (recoverOneKeyFromCache(activity)) { //恢复一键登录的账号密码到变量，若成功显示对话框
            OneKeyRegisterDialog.showDialog(activity);
        } else {
            new OneKeyGuestRegisterTask(this, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Exceptions while creating or starting the task are printed and swallowed. No init or
     * activity check happens here; SignOutCallback performs both when LogOutTask calls it.
     */
    public void signOut(final Activity activity) {
        try {
            new LogOutTask(activity, new SignOutCallback(this, activity)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The static BaseConfig fields are written before validation, so they stay set even when this
     * throws. A missing app id or client secret is fatal, while missing weixin values only log a
     * warning.
     */
    private void checkAndSetupBaseParams(Activity activity, InitParams initParams) {
        // 保存BaseConfig静态变量
        BaseConfig.isDebug = initParams.isDebug();
        BaseConfig.appId = initParams.getAppId();
        BaseConfig.appClientSecret = initParams.getAppClientSecret();
        BaseConfig.wxAppId = initParams.getWxAppId();
        BaseConfig.wxAppSecret = initParams.getWxAppSecret();
        // 打印BaseConfig内容
        LogUtil.debug(new BaseConfig().toString());
        //验证appid与微信令牌是否存在
        if (TextUtils.isEmpty(BaseConfig.appId) || TextUtils.isEmpty(BaseConfig.appClientSecret)) {
            LogUtil.error("appId and appClientSecret can not be null");
            throw new RuntimeException("appId and appClientSecret can not be null");
        } else if (TextUtils.isEmpty(BaseConfig.wxAppId) || TextUtils.isEmpty(BaseConfig.wxAppSecret)) {
            LogUtil.warn("weixin_app_id or weixin_app_secret is null");
        }
    }
}
