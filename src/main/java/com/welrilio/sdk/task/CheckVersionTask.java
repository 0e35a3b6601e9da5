/*
 * Runs the update check and either shows an update prompt or finishes SDK init. doInBackground
 * calls requestUpdateInfo, which posts the version code and ad mark, fills the version, text, mode
 * and URL fields, and measures the APK size with a length request. onPostExecute then reads those
 * fields on the UI thread and picks a prompt by update_mode. completeInit marks the SDK inited and
 * fires the init listener.
 */
package com.welrilio.sdk.task;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Button;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.TestConfig;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.base.BaseTask;
import com.welrilio.sdk.request.GameParams;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.storage.StoragePaths;
import com.welrilio.sdk.utils.AppInfo;
import com.welrilio.sdk.utils.DialogWindowHelper;
import com.welrilio.sdk.utils.LogUtil;
import com.welrilio.sdk.utils.SpUtil;

import java.io.File;

import org.json.JSONObject;

public class CheckVersionTask extends BaseTask {

    private boolean updateAvailable;
    private int currentVersionCode;
    private int latestVersionCode;
    private String updateText;
    /**
     * update_mode from the server: 1 prompts once per installed version, 2 at most once a day, 3
     * on every run, and 4 shows a prompt that cannot be dismissed. Any other value shows nothing.
     */
    private int updateMode;
    private String downloadUrl;
    /**
     * Size in bytes reported for downloadUrl. It stays 0 unless an update is available, and a
     * value of 0 or less makes onPostExecute treat the check as no update.
     */
    int apkSize;
    private String updateSpKey;

    public CheckVersionTask(Context c) {
        super(c, null);
        currentVersionCode = AppInfo.getVersionCode(c);
        updateSpKey = Constant.PRE_FILE_CHECK_VER;
    }

    // 非 Wifi 网络下先提示流量消耗，确认后再下载
    static void checkNetworkAndDownload(CheckVersionTask task) {
        ConnectivityManager connectivityManager = (ConnectivityManager) task.mTaskContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null network info, as when offline, counts as not Wi-Fi and leads to the data-usage
        // dialog.
        boolean isWifi = networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        if (isWifi) {
            task.startDownload();
        } else {
            // Integer division by 1048576 gives whole megabytes: 52,428,800 bytes shows 50, and
            // anything under 1 MB shows 0.
            String message = String.format("本次更新需要消耗流量%dM，是否更新？\n(建议连接Wifi)", task.apkSize / 1048576);
            AlertDialog.Builder builder = new AlertDialog.Builder(task.mTaskContext);
            builder.setTitle("提示")
                    .setMessage(message)
                    .setPositiveButton("是", new RecheckListener(task))
                    .setNegativeButton("否", new ExitAppListener(task));
            AlertDialog dialog = builder.create();
            DialogWindowHelper.applyImmersive(dialog);
            dialog.show();
        }
    }

    private String requestUpdateInfo() {
        int versionCode = AppInfo.getVersionCode(mTaskContext);
        String thirdAdMark = ThirdOperation.getInstance().getThirdAdMark();
        GameParams gameParams = GameParams.create(versionCode, thirdAdMark);
        String result;
        // In debug builds, a non-empty test JSON replaces the network call entirely.
        if (BaseConfig.isDebug && !TextUtils.isEmpty(TestConfig.sUpdateJson)) {
            result = TestConfig.sUpdateJson;
            LogUtil.debug("测试参数" + result);
        } else {
            result = HttpUtils.post("CheckVersionTask", "https://gameapi.example/user/api/update_check", gameParams.signWithClientSecret());
        }

        try {
            JSONObject updateJson = new JSONObject(result);
            boolean isSuccess = updateJson.optBoolean("success");
            if (isSuccess) {
                // These use the throwing getters, so a missing field jumps to the catch and the
                // check reports no update.
                JSONObject dataJson = updateJson.getJSONObject("data");
                latestVersionCode = dataJson.getInt("latest_version_code");
                updateText = dataJson.getString("update_text");
                updateMode = dataJson.getInt("update_mode");
                downloadUrl = dataJson.getString("download_url");
                // Example: installed 12 and latest 13 means an update; a latest of 12 or lower
                // does not.
                if (currentVersionCode < latestVersionCode) {
                    updateAvailable = true;
                } else {
                    updateAvailable = false;
                }
            } else {
                updateAvailable = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            updateAvailable = false;
        }
        if (updateAvailable && !TextUtils.isEmpty(downloadUrl)) {
            LogUtil.debug("是否进入这里");
            // The size request is made only when there is an update and a non-empty URL, and it
            // still runs on the background thread.
            apkSize = HttpUtils.getContentLength(downloadUrl);
            LogUtil.debug("the apk total size is : " + apkSize + "(Byte)");
        }
        return result;
    }

    private void showUpdateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mTaskContext);
        builder.setTitle("更新提示")
                .setMessage(updateText)
                .setOnCancelListener(new CancelCheckListener(this))
                .setNegativeButton("下次再说", new DismissCheckListener(this))
                .setPositiveButton("立即更新", new ConfirmCheckListener(this));
        AlertDialog dialog = builder.create();
        DialogWindowHelper.applyImmersive(dialog);
        dialog.show();
    }

    final void startDownload() {
        new UpdateDownloadTask(mTaskContext, downloadUrl, latestVersionCode, apkSize).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The inited flag is set before onInitSuccess runs, so code in that callback already finds the
     * SDK marked inited.
     */
    static void completeInit() {
        ZDSdkManager.getInstance().setInited(true);
        ZDSdkManager.getInstance().getInitListener().onInitSuccess();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestUpdateInfo();
    }

    @Override
    protected void onPostExecute(Object o) {
        String result = (String) o;
        super.onPostExecute(result);
        if (updateAvailable && apkSize > 0) {
            switch (updateMode) {
                case 1: {// 每个版本提示一次
                    // The key includes the current version code, so each installed version prompts
                    // once. After that, init completes silently until the version code changes.
                    String oKey = Constant.KEY_ONLY_FIRST + currentVersionCode;
                    boolean hasSp = SpUtil.getBoolean(mTaskContext, updateSpKey, oKey);
                    if (!hasSp) {
                        SpUtil.putBoolean(mTaskContext, updateSpKey, oKey, true);
                        showUpdateDialog();
                    } else {
                        completeInit();
                    }
                }
                break;
                case 2: {// 每天一次
                    String oKey = Constant.KEY_EVERY_DAY + currentVersionCode;
                    long lastPromptTime = SpUtil.getLong(mTaskContext, updateSpKey, oKey);
                    long currentTime = System.currentTimeMillis();
                    // INTERVAL_DAY is 86,400,000 ms. A prompt 23 hours ago skips; one 25 hours ago
                    // prompts again and records the new time.
                    if (currentTime - lastPromptTime < AlarmManager.INTERVAL_DAY) {
                        completeInit();
                    } else {
                        SpUtil.putLong(mTaskContext, updateSpKey, oKey, currentTime);
                        showUpdateDialog();
                    }
                }
                break;
                case 3: {// 每次初始化
                    showUpdateDialog();
                }
                break;
                case 4: {// 不可取消
                    AlertDialog dialog = new AlertDialog.Builder(mTaskContext)
                            .setTitle("更新提示")
                            .setMessage(updateText)
                            .setCancelable(false)
                            .setPositiveButton("立即更新", null).create();
                    DialogWindowHelper.applyImmersive(dialog);
                    dialog.show();
                    // getButton is called after show, once the button exists. Setting the click
                    // listener on the Button itself, not through the builder, keeps the dialog
                    // from closing when tapped.
                    Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    b.setOnClickListener(new RetryCheckListener(this));
                }
                break;
                default:
            }
        } else {
            // When there is no update to prompt for and the response is non-empty, every file in
            // the APK directory is deleted. An empty response leaves them.
            if (!TextUtils.isEmpty(result)) {
                File dir = new File(StoragePaths.getApkDirectory());
                if (dir.exists()) {
                    File[] files = dir.listFiles();
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
            completeInit();
        }
    }

    /**
     * Empty because onPostExecute is overridden and handles the result itself.
     */
    @Override
    protected void handleResult(Object result) {
    }
}
