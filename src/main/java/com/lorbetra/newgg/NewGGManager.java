/*
 * Shared instance, reached through getInstance, that collects device and app identifiers at init
 * and attaches them to every analytics report before handing the report to NewGG_Service for
 * upload. init reads the app key from manifest meta-data and stops early if the key is missing or
 * if it runs outside the main process. Otherwise it fills the shared identifier fields and
 * requests the OAID through OaidCallback. Each upload method first checks that an app key is set,
 * builds a fresh map through addSameParams, adds its own fields and enqueues the map. Calls made
 * before a successful init are dropped with only a log line.
 */
package com.lorbetra.newgg;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.hume.readapk.HumeSDK;
import com.lorbetra.device_info.oaid.DeviceID;
import com.lorbetra.newgg.utils.MacUtil;
import com.lorbetra.newgg.utils.ProcessUtil;
import com.welrilio.sdk.utils.AssetReader;
import com.welrilio.sdk.utils.DeviceUtils;
import com.welrilio.sdk.utils.EncryptUtils;
import com.welrilio.sdk.utils.LogUtil;
import com.welrilio.sdk.utils.MetaDataUtil;

import java.util.HashMap;
import java.util.Map;

public class NewGGManager {

    /**
     * Replaced in init by the meta-data flag; NewGG_Service reads it through isDebug to shorten
     * its retry delay.
     */
    private boolean mDebug = false;

    private String mAppKey;
    private String mPkgMark;
    private String mMacAddr;
    private String mImei;
    private String mAndroidID;
    private String mOsVer;
    private String mPhoneType;
    /**
     * Package-visible and starts empty; no method in this class assigns it, so reports carry
     * whatever other code in the package has stored here.
     */
    String mOaid = "";
    /**
     * Set in init; NewGG_Service maps each recognised value to an endpoint and skips the upload
     * for any other value, including null.
     */
    private String mCompanyBelongs;

    private NewGGInitListener mListener;

    NewGGManager() {

    }

    /**
     * Puts the fields shared by every report; callers add their own keys afterwards, so a later
     * put with the same key replaces a shared one. The Android ID is sent twice, MD5-hashed and
     * raw, and any field that init never reached is null here.
     */
    private void addSameParams(Map<String, String> params, String reqType) {
        params.put("do", reqType);
        params.put("app_key", mAppKey);
        params.put("package_mark", mPkgMark);
        params.put("os", "2");
        params.put("mac", mMacAddr);
        params.put("imei", mImei);
        params.put("android_id", EncryptUtils.md5(mAndroidID));
        params.put("raw_android_id", mAndroidID);
        params.put("raw_oaid", mOaid);
        params.put("agent", mOsVer);
        params.put("machine_version", mPhoneType);
    }

    public static NewGGManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only the app key is checked, so in a non-main process this passes even though init returned
     * before filling the device fields.
     */
    private boolean isInited() {
        if (TextUtils.isEmpty(mAppKey)) {
            LogUtil.info("The NewGG is not init, because the appKey is null");
            return false;
        }
        return true;
    }

    /**
     * The listener hears the OAID, or an empty string, even when init failed. NewGG_Service drops
     * an "active" report once its stored flag records an earlier one.
     */
    final void uploadActive(Context context) {
        if (mListener != null) {
            mListener.onGetOaid(TextUtils.isEmpty(mOaid) ? "" : mOaid);
        }
        if (!isInited()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        addSameParams(params, "active");
        NewGG_Service.enqueueUpload(context, params);
    }

    /**
     * Sends an "online" report with user, role and login time.
     */
    private void uploadOnline(Context context, String userId, String roleId, String serverId, int loginTime) {
        if (!isInited()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        addSameParams(params, "online");
        params.put("user_id", userId);
        params.put("role_id", roleId);
        params.put("time", String.valueOf(loginTime));
        NewGG_Service.enqueueUpload(context, params);
    }

    public String getCompanyBelongs() {
        return mCompanyBelongs;
    }

    public void init(Context context, String companyBelongs, boolean isDebug) {
        init(context, companyBelongs, isDebug, null);
    }

    /**
     * init sets the app key before either early return, so the key alone decides whether later
     * uploads proceed.
     */
    public void init(Context context, String companyBelongs, boolean isDebug, NewGGInitListener listener) {
        mAppKey = MetaDataUtil.getString(context, "VXY_NewGG_AppKey", null);
        if (TextUtils.isEmpty(mAppKey)) {
            // When the first meta-data key is absent, a second key name is built by character
            // replacement and looked up instead.
            mAppKey = "VXY_New#@_AppKey".replace("#", "A").replace("@", "d");
            LogUtil.info("metaName:" + mAppKey);
            mAppKey = MetaDataUtil.getString(context, mAppKey, null);
        }
        // Without an app key nothing else is set, and every later upload returns at isInited.
        if (TextUtils.isEmpty(mAppKey)) {
            LogUtil.info("The NewGG init failed, because the appKey is null");
            return;
        }
        String currProcessName=ProcessUtil.getProcessName(context);
        LogUtil.info("currProcessName:"+currProcessName);
        // Only the process named after the package continues; a null process name also continues.
        // Elsewhere the app key is already assigned but the device fields stay null.
        if(currProcessName!=null && !currProcessName.equals(context.getPackageName())){
            return;
        }
        LogUtil.info("call init");

        mListener = listener;
        // The isDebug argument is only the default; a meta-data flag wins over it.
        mDebug = MetaDataUtil.getBoolean(context, "VXY_NewGG_DeBug", isDebug);
        mCompanyBelongs = companyBelongs;
        // A non-empty meta-data value replaces the companyBelongs argument.
        String newCompanyBelongs = MetaDataUtil.getString(context, "VXY_NewGG_Belongs", "");
        if (!TextUtils.isEmpty(newCompanyBelongs)) {
            mCompanyBelongs = newCompanyBelongs;
        }
        mPkgMark = AssetReader.readAsset("vxy_newad_pkg_mark.txt", context);
        // A channel from HumeSDK overrides the package mark read from assets
        final String channel = HumeSDK.getChannel(context);
        if (!TextUtils.isEmpty(channel)) {
            mPkgMark = channel;
        }
        mMacAddr = MacUtil.getMac(context);
        mImei = DeviceUtils.getImei(context);
        mAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        mOsVer = "android" + Build.VERSION.RELEASE;
        mPhoneType = Build.MODEL;

        // Exceptions from the OAID lookup are caught, so init still ends with the other fields
        // set.
        try {
            // OaidCallback receives the OAID
            final String supported_status = "" + DeviceID.supportedOAID(context);
            LogUtil.info(supported_status);
            DeviceID.getOAID(context, new OaidCallback(this, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDebug() {
        return mDebug;
    }

    /**
     * amount and payTime are sent as decimal strings, for example 600 becomes "600".
     */
    public void uploadCharge(Context context, String userId, String roleId, String orderId, int amount, int payTime) {
        LogUtil.info("call charge");
        if (!isInited()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        addSameParams(params, "pay");
        params.put("user_id", userId);
        params.put("role_id", roleId);
        params.put("order_id", orderId);
        params.put("amount", String.valueOf(amount));
        params.put("pay_time", String.valueOf(payTime));
        NewGG_Service.enqueueUpload(context, params);
    }

    /**
     * The event type is "event", with eventId and the caller's timestamp as "time".
     */
    public void uploadEvent(Context context, String eventId, int timestamp) {
        LogUtil.info("call event");
        if (!isInited()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        addSameParams(params, "event");
        params.put("event_id", eventId);
        params.put("time", String.valueOf(timestamp));
        NewGG_Service.enqueueUpload(context, params);
    }

    /**
     * The login report uses the same "time" key as the register and online reports.
     */
    public void uploadLogin(Context context, String userId, String roleId, int loginTime) {
        LogUtil.info("call login");
        if (!isInited()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        addSameParams(params, "login");
        params.put("user_id", userId);
        params.put("role_id", roleId);
        params.put("time", String.valueOf(loginTime));
        NewGG_Service.enqueueUpload(context, params);
    }

    /**
     * The registration report is sent with type "reg".
     */
    public void uploadRegister(Context context, String userId, int registerTime) {
        LogUtil.info("call register");
        if (!isInited()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        addSameParams(params, "reg");
        params.put("user_id", userId);
        params.put("time", String.valueOf(registerTime));
        NewGG_Service.enqueueUpload(context, params);
    }

    /**
     * The role-creation report is sent with type "create" and includes the role name and server.
     */
    public void uploadRoleCreate(Context context, String userId, String roleId, String roleName, String serverId, int loginTime) {
        LogUtil.info("call role create");
        if (!isInited()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        addSameParams(params, "create");
        params.put("user_id", userId);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        params.put("server_id", serverId);
        params.put("time", String.valueOf(loginTime));
        NewGG_Service.enqueueUpload(context, params);
    }

    /**
     * The type and the level field are both named "level"; the level value is passed through as a
     * string.
     */
    public void uploadRoleUpgrade(Context context, String userId, String roleId, String roleLevel, String serverId, int loginTime) {
        LogUtil.info("call role upgrade");
        if (!isInited()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        addSameParams(params, "level");
        params.put("user_id", userId);
        params.put("role_id", roleId);
        params.put("level", roleLevel);
        params.put("server_id", serverId);
        params.put("time", String.valueOf(loginTime));
        NewGG_Service.enqueueUpload(context, params);
    }
}
