/*
 * Forwards app launch, registration, payment and page lifecycle events to the ad-attribution SDKs
 * GDTAction, AppLog, TurboAgent, GismSDK and BaiduAction, and sets up the WeChat IWXAPI. Setup
 * runs in two stages. onAppInit loads a channel mark and a JSON of per-SDK keys from assets, then
 * starts GDT, UC and Baidu. onActivityInit then starts KuaiShou, TouTiao and WeChat and sends
 * launch events, so it depends on the keys loaded by the first stage. Each SDK has an Inited flag
 * that is set only when its keys are present and its init call returns normally. Every report
 * method checks that flag, so an SDK without config is skipped without error.
 */
package com.welrilio.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.qq.gdt.action.GDTAction;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.domain.ThirdParam;
import com.welrilio.sdk.utils.AssetReader;
import com.welrilio.sdk.utils.EncryptUtils;
import com.welrilio.sdk.utils.LogUtil;
import com.welrilio.sdk.utils.SpUtil;

import org.json.JSONObject;

/**
 * Holds per-SDK keys, init flags and the mark of the last SDK started as instance state, shared by
 * the init and report methods. The AD_MARK_* values are what the init methods store in
 * mThirdAdMark.
 */
public class ThirdOperation {

    // 广点通 优量汇
    private static final String AD_MARK_GDT = "gdt";
    // 头条
    private static final String AD_MARK_TT = "tou_tiao";
    // 快手
    private static final String AD_MARK_KS = "kuai_shou";
    // 百度
    private static final String AD_MARK_BAIDU = "baidu";
    // uc
    private static final String AD_MARK_UC = "uc";

    public static final String TYPE_REGISTER_WEIXIN = "weixin";//微信
    public static final String TYPE_REGISTER_ONEKEY = "onekey";//一键
    public static final String TYPE_REGISTER_NORMAL = "normal";//用户名

    public static final String TYPE_PAY_UNIONPAY = "unionpay";//银联
    public static final String TYPE_PAY_ALIPAY = "alipay";//支付宝
    public static final String TYPE_PAY_WEIXIN = "weixinpay";//微信
    public static final String TYPE_PAY_WEIXIN_H5 = "weixin(H5)";//微信h5


    /**
     * Channel mark read from the vxy_newad_pkg_mark.txt asset. When it is empty, TouTiao, KuaiShou
     * and UC use the channel "10000" instead.
     */
    private String mNewAdPkgMark;

    /**
     * Keys parsed from the vxy_newad_custom_params.txt JSON. optString gives "" for a missing
     * name, and the field is null before parsing, so each init method treats both empty and null
     * as not configured.
     */
    private String mTouTiaoAppID;
    private String mTouTiaoAppName;

    private String mGdtActionID;
    private String mGdtSecretKey;

    private String mKuaiShouAppID;
    private String mKuaiShouAppName;
    /**
     * Passed to TurboConfig's debug switch. It stays false unless KuaiShou_IsDebug is true in the
     * JSON.
     */
    private boolean mKuaiShouIsDebug = false;

    private String mUCAppID;
    private String mUCAppName;

    private String mBaiDuAppID;
    private String mBaiDuSecretKey;

    /**
     * Stays "" until an SDK initialises. Each successful init overwrites it, so after onAppInit
     * and onActivityInit it holds the mark of the last SDK started, in the order GDT, UC, Baidu,
     * KuaiShou, TouTiao.
     */
    private String mThirdAdMark = "";
    /**
     * These flags gate every call into the matching SDK after init, because an SDK that was never
     * initialised must not receive events.
     */
    private boolean mTouTiaoInited = false;
    private boolean mGDTInited = false;
    private boolean mKuaiShouInited = false;
    private boolean mUCInited = false;
    private boolean mBaiDuInited = false;

    /**
     * Null unless initWechat found a non-empty BaseConfig.wxAppId; in that case getWXApi returns
     * null.
     */
    private IWXAPI mWXApi;


    ThirdOperation() {
    }

    /**
     * Returns the instance held by ThirdOperationHolder. The constructor is package-private, so
     * code outside this package goes through this method.
     */
    public static ThirdOperation getInstance() {
        return ThirdOperationHolder.instance;
    }

    private String getNewAdPkgMark(Context context) {
        return AssetReader.readAsset("vxy_newad_pkg_mark.txt", context);
    }

    private String getNewAdCustomParams(Context context) {
        return AssetReader.readAsset("vxy_newad_custom_params.txt", context);
    }

    /**
     * Sets privacy status 1, then hands BaiduAction a fixed result under request code 1024 that
     * lists READ_PHONE_STATE as granted. The result arrays are literals and are not read from the
     * system.
     */
    private void baiDuRequestPermission() {
        BaiduAction.setPrivacyStatus(1);
        BaiduAction.onRequestPermissionsResult(
                1024,
                new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Fills mNewAdPkgMark and then the per-SDK keys. If the params asset is empty, the keys keep
     * their earlier values, which are null on the first call, and every init skips its SDK.
     * Malformed JSON makes new JSONObject throw before any key is read. The catch then leaves all
     * keys unset, while the package mark is already stored.
     */
    private void initThirdAdParams(Context context) {
        try {
            mNewAdPkgMark = getNewAdPkgMark(context);
            String params = getNewAdCustomParams(context);
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                mTouTiaoAppID = jsonObject.optString("TouTiaoLog_AppId");
                mTouTiaoAppName = jsonObject.optString("TouTiaoLog_AppName");
                mGdtActionID = jsonObject.optString("Gdt_Action_ID");
                mGdtSecretKey = jsonObject.optString("Gdt_Secret_Key");
                mKuaiShouAppID = jsonObject.optString("KuaiShou_AppId");
                mKuaiShouAppName = jsonObject.optString("KuaiShou_AppName");
                mKuaiShouIsDebug = jsonObject.optBoolean("KuaiShou_IsDebug", false);
                mUCAppID = jsonObject.optString("UC_AppId");
                mUCAppName = jsonObject.optString("UC_AppName");
                mBaiDuAppID = jsonObject.optString("BaiDu_AppId");
                mBaiDuSecretKey = jsonObject.optString("BaiDu_SecretKey");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTouTiao(Context context) {
        try {
            // "10000" is the fallback channel when no package mark is available.
            String channel = TextUtils.isEmpty(mNewAdPkgMark) ? "10000" : mNewAdPkgMark;
            LogUtil.log("TouTiao channel: " + channel);
            // AppLog needs both the app id and the app name. Without either, the flag stays false
            // and all AppLog reporting is skipped.
            if (TextUtils.isEmpty(mTouTiaoAppID) || TextUtils.isEmpty(mTouTiaoAppName)) {
                LogUtil.log("TouTiao init failed, the app_id or app_name is empty");
                mTouTiaoInited = false;
                return;
            }
            InitConfig config = new InitConfig(mTouTiaoAppID, channel);
            config.setUriConfig(0);
            config.setAppName(mTouTiaoAppName);
            config.setEnablePlay(true);
            config.setAbEnable(true);
            config.setAutoStart(true);
            // The flag and the mark are set only after AppLog.init returns without throwing. An
            // exception leaves both unchanged.
            AppLog.init(context, config);
            mTouTiaoInited = true;
            mThirdAdMark = AD_MARK_TT;
            LogUtil.log("TouTiao init success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("TouTiao init failed");
        }
    }

    private void initGDT(Context context) {
        try {
            // On empty keys this returns without touching mGDTInited, which therefore keeps its
            // current value.
            if (TextUtils.isEmpty(mGdtActionID) || TextUtils.isEmpty(mGdtSecretKey)) {
                LogUtil.log("GDT init failed, the action_id or secret_key is empty");
                return;
            }
            GDTAction.init(context, mGdtActionID, mGdtSecretKey);
            mGDTInited = true;
            mThirdAdMark = AD_MARK_GDT;
            LogUtil.log("GDT init success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("GDT init failed, the json data is error");
        }
    }

    private void initKuaiShou(Context context) {
        try {
            String channel = TextUtils.isEmpty(mNewAdPkgMark) ? "10000" : mNewAdPkgMark;
            LogUtil.log("KuaiShou channel: " + channel);
            if (TextUtils.isEmpty(mKuaiShouAppID) || TextUtils.isEmpty(mKuaiShouAppName)) {
                LogUtil.log("KuaiShou init failed, the app_id or app_name is empty");
                mKuaiShouInited = false;
                return;
            }
            TurboConfig turboConfig = TurboConfig.TurboConfigBuilder.create(context)
                    .setAppId(mKuaiShouAppID)
                    .setAppName(mKuaiShouAppName)
                    .setAppChannel(channel)
                    .setEnableDebug(mKuaiShouIsDebug)
                    .build();
            TurboAgent.init(turboConfig);
            mKuaiShouInited = true;
            mThirdAdMark = AD_MARK_KS;
            LogUtil.log("KuaiShou init success,isDebug" + mKuaiShouIsDebug);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("KuaiShou init failed");
        }
    }

    private void initUc(Application application) {
        try {
            String channel = TextUtils.isEmpty(mNewAdPkgMark) ? "10000" : mNewAdPkgMark;
            LogUtil.log("UC channel: " + channel);
            if (TextUtils.isEmpty(mUCAppID) || TextUtils.isEmpty(mUCAppName)) {
                LogUtil.log("UC init failed, the app_id or app_name is empty");
                mUCInited = false;
                return;
            }

            // GismConfig is built from the Application, which is why initUc is called from
            // onAppInit and not from onActivityInit.
            GismConfig config = GismConfig.newBuilder(application)
                    .appID(mUCAppID)
                    .appName(mUCAppName)
                    .appChannel(channel)
                    .build();
            GismSDK.init(config);
            mUCInited = true;
            mThirdAdMark = AD_MARK_UC;
            LogUtil.log("UC init success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("UC init failed");
        }
    }

    private void initBaiDu(Application application) {
        try {
            if (TextUtils.isEmpty(mBaiDuAppID) || TextUtils.isEmpty(mBaiDuSecretKey)) {
                LogUtil.log("BaiDu init failed, the app_id or SecretKey is empty");
                mBaiDuInited = false;
                return;
            }
            BaiduAction.setPrintLog(false);
            // 首次打开时关闭 clip，之后开启
            if (SpUtil.getString(application.getApplicationContext(), Constant.PRE_FILE_BAIDU, Constant.BAIDU_FIRST_OPEN, "true").equals("true")) {
                BaiduAction.enableClip(false);
            } else {
                BaiduAction.enableClip(true);
            }
            // Long.parseLong throws NumberFormatException for a non-numeric app id. The catch then
            // leaves mBaiDuInited false, so no event reaches BaiduAction.
            BaiduAction.init(application, Long.parseLong(mBaiDuAppID), mBaiDuSecretKey);
            BaiduAction.setActivateInterval(application, 30);
            mBaiDuInited = true;
            mThirdAdMark = AD_MARK_BAIDU;
            LogUtil.log("baidu init success");
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("baidu init failed");
        }
    }

    private void initWechat(Context context) {
        if (TextUtils.isEmpty(BaseConfig.wxAppId)) {
            LogUtil.log("Wechat init failed, the app_id is empty");
        } else {
            mWXApi = WXAPIFactory.createWXAPI(context, BaseConfig.wxAppId, false);
            mWXApi.registerApp(BaseConfig.wxAppId);
            LogUtil.log("Wechat init success");
        }
    }

    /**
     * Returns "" if no ad SDK initialised.
     */
    public String getThirdAdMark() {
        return mThirdAdMark;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    /**
     * Must run before onActivityInit, because it loads the keys and channel that initKuaiShou and
     * initTouTiao read. Calling it twice re-runs every init with the same keys.
     */
    public void onAppInit(Application application) {
        initThirdAdParams(application);
        initGDT(application);
        initUc(application);
        initBaiDu(application);
    }

    /**
     * KuaiShou and TouTiao start here, so onPause and onResume report to them only after this
     * method has run.
     */
    public void onActivityInit(Context context) {
        initKuaiShou(context);
        initTouTiao(context);
        initWechat(context);

        // One try covers all three launch reports, so an exception in the GDT report skips the UC
        // and Baidu launch calls.
        try {
            if (mGDTInited) {
                // 应用启动
                JSONObject startAppObject = new JSONObject();
                startAppObject.put("length_of_stay", 1);
                GDTAction.logAction("START_APP", startAppObject);
            }
            if (mUCInited) {
                GismSDK.onLaunchApp();
            }
            if (mBaiDuInited) {
                // Writing "false" here makes the next initBaiDu enable clip.
                SpUtil.putString(context, Constant.PRE_FILE_BAIDU, Constant.BAIDU_FIRST_OPEN, "false");
                baiDuRequestPermission();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 角色等级
     * */
    public void reportRoleLevel(Context context, ThirdParam thirdParam) {

    }

    /*
     * 角色登录
     * */
    public void reportLogin(Context context, ThirdParam thirdParam) {

    }

    /*
     * 用户注册
     * */
    public void onRegister(Context context, ThirdParam thirdParam) {
        // toString runs outside the try, so a null thirdParam throws NullPointerException to the
        // caller.
        LogUtil.log("on register param:[" + thirdParam.toString() + "]");
        // One try covers the SDKs in the order TouTiao, GDT, KuaiShou, UC, Baidu. An exception in
        // one skips every SDK after it.
        try {
            if (mTouTiaoInited) {
                GameReportHelper.onEventRegister(thirdParam.getType(), true);
                LogUtil.log("TouTiao upload on register");
            }
            if (mGDTInited) {
                JSONObject registerObject = new JSONObject();
                String userName = thirdParam.getUsername();
                // A non-empty user name goes through EncryptUtils.encrypt before upload. A null or
                // empty name is put into the JSON unchanged.
                registerObject.put("userId", !TextUtils.isEmpty(userName) ? EncryptUtils.encrypt(userName) : userName);
                GDTAction.logAction("REGISTER", registerObject);
                LogUtil.log("GDT upload on register");
            }
            if (mKuaiShouInited) {
                TurboAgent.onRegister();
                LogUtil.log("KuaiShou upload on register");
            }
            if (mUCInited) {
                GismEventBuilder registerEvent = GismEventBuilder.onRegisterEvent()
                        .isRegisterSuccess(true)
                        .registerType(thirdParam.getType());
                GismSDK.onEvent(registerEvent.build());
                LogUtil.log("UC upload on register");
            }
            if (mBaiDuInited) {
                BaiduAction.logAction("REGISTER");
                LogUtil.log("BaiDu upload on register");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 创建订单
     * */
    public void onCreateOrder(Context context) {

    }

    /*
     * 付费成功
     * */
    public void onPaySuc(Context context, ThirdParam thirdParam) {
        LogUtil.log("on pay success param:[" + thirdParam.toString() + "]");
        // Each enabled SDK parses getOrderMoney() on its own. A non-numeric amount throws
        // NumberFormatException at the first enabled SDK, and since the catch sits outside all of
        // them, no later SDK gets the event. A null amount throws NullPointerException from
        // parseFloat and is caught the same way.
        try {
            if (mTouTiaoInited) {
                // Sends currency "¥", quantity 1, and the amount cast to whole yuan. For example,
                // "9.9" is sent as 9, because the cast drops the fraction.
                GameReportHelper.onEventPurchase(
                        "gold",
                        thirdParam.getOrderName(),
                        thirdParam.getTradeNo(),
                        1,
                        thirdParam.getPayPlatform(),
                        "¥",
                        true,
                        (int) Float.parseFloat(thirdParam.getOrderMoney()));
                LogUtil.log("TouTiao upload on pay success");
            }
            if (mGDTInited) {
                JSONObject object = new JSONObject();
                // Converts yuan to fen, rounded: "9.9" becomes 990 (a cast alone gives 989).
                object.put("value", Math.round(Float.parseFloat(thirdParam.getOrderMoney()) * 100.0F));
                GDTAction.logAction("PURCHASE", object);
                LogUtil.log("GDT upload on pay success");
            }
            if (mKuaiShouInited) {
                // TurboAgent receives the amount in yuan as a double, so "9.9" is sent as 9.9.
                double orderMoney = Double.parseDouble(thirdParam.getOrderMoney());
                TurboAgent.onPay(orderMoney);
                LogUtil.log("Kuaishou upload on pay success" + orderMoney);
            }
            if (mUCInited) {
                // GismSDK receives the amount in yuan as a float, without scaling.
                float orderMoney = Float.parseFloat(thirdParam.getOrderMoney());
                GismEventBuilder paySuccessBuilder = GismEventBuilder.onPayEvent()
                        .isPaySuccess(true)
                        .payAmount(orderMoney);

                GismSDK.onEvent(paySuccessBuilder.build());
                LogUtil.log("UC  upload on pay success" + orderMoney);
            }
            if (mBaiDuInited) {
                float orderMoney = Float.parseFloat(thirdParam.getOrderMoney());
                JSONObject object = new JSONObject();
                // 付款数额，单位是“分”
                object.put("purchase_money", Math.round(orderMoney * 100));
                BaiduAction.logAction("PURCHASE", object);
                LogUtil.log("baidu  upload on pay success" + orderMoney);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 应用退出
     * */
    public void onDestroy(Activity activity) {
        // Only GismSDK receives an exit event. No other SDK is notified here.
        if (mUCInited) {
            GismSDK.onExitApp();
        }
    }

    /**
     * 界面停止
     */
    public void onPause(Activity activity) {
        // Mirrors onResume. Each SDK gets the page call only while its flag is set, so before
        // onActivityInit neither of the two SDKs is called.
        if (mKuaiShouInited) {
            TurboAgent.onPagePause(activity);
            LogUtil.log("KuaiShou onPagePause success");
        }
        if (mTouTiaoInited) {
            AppLog.onPause(activity);
            LogUtil.log("TouTiao onPause success");
        }
    }

    /**
     * 界面恢复
     */
    public void onResume(Activity activity) {
        // Counterpart of onPause for the same two SDKs, so that their page pause and resume calls
        // stay paired.
        if (mKuaiShouInited) {
            TurboAgent.onPageResume(activity);
            LogUtil.log("KuaiShou onPageResume success");
        }
        if (mTouTiaoInited) {
            AppLog.onResume(activity);
            LogUtil.log("TouTiao onResume success");
        }
    }

}
