/*
 * IntentService that stores each queued report and posts it to the endpoint chosen by the company
 * value. enqueueUpload drops repeated "active" reports using a stored flag, then starts the
 * service with the parameter map as an extra. onHandleIntent runs on the service's worker thread.
 * It records the report as failed, stops if there is no network, uploads the report with up to 4
 * attempts, then tries each record still listed as failed with up to 2 attempts. A successful
 * response marks the record so it is not sent again.
 */
package com.lorbetra.newgg;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorbetra.newgg.db.UploadDbHelper;
import com.lorbetra.newgg.db.UploadRecord;
import com.lorbetra.newgg.utils.ParamSigner;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.utils.LogUtil;
import com.welrilio.sdk.utils.SpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONObject;

public class NewGG_Service extends IntentService {

    public NewGG_Service() {
        super("NewGG_Service");
    }

    public static void enqueueUpload(Context context, HashMap<String, String> postParams) {
        // The flag is set when the first "active" report is queued, so a second one is dropped
        // even if the first has not been sent yet.
        boolean hasActived = SpUtil.getBoolean(context, "P_F_NGG_C", "kha");
        if ("active".equals(postParams.get("do")) && hasActived) {
            LogUtil.debug("the type active has uploaded, no need upload again.");
            return;
        }
        if ("active".equals(postParams.get("do"))) {
            SpUtil.putBoolean(context, "P_F_NGG_C", "kha", true);
        }
        Intent intent = new Intent(context, NewGG_Service.class);
        intent.putExtra("upload_params", postParams);
        context.startService(intent);
    }

    /**
     * Returns at once for a record already marked as uploaded. Otherwise it tries up to retryTimes
     * times and sleeps between failed attempts. With 4 tries outside debug, attempts start at
     * about 0, 30, 60 and 90 seconds, with no sleep after the last. Any exception, such as a
     * non-JSON reply or an interrupted sleep, ends all attempts and leaves the record failed. The
     * sleeps block the worker thread, so later intents wait.
     */
    private void uploadWithRetry(String id, String type, HashMap<String, String> params, int retryTimes) {
        try {
            if (UploadDbHelper.getInstance(this).isUploaded(id)) {
                LogUtil.info("prevent duplicate upload");
                return;
            }
            int delay = 30_000;
            if (NewGGManager.getInstance().isDebug()) {
                delay = 5_000;
            }
            LogUtil.debug("the type " + type + " upload params is " + params);
            int uploadTimes = 0;

            do {
                uploadTimes++;
                LogUtil.debug("the type " + type + " upload begin, current times is " + uploadTimes);
                String url;

                // The company value is read on every attempt; an unrecognised value returns
                // without attempting any post or marking the record.
                final String companyBelongs=NewGGManager.getInstance().getCompanyBelongs();
                if ("xinyou".equals(companyBelongs)) {
                    url = "https://#@api-new.company-one.example/api.php".replace("#", "a");
                } else if ("jingyou".equals(companyBelongs)) {
                    url = "https://#@api-new.company-two.example/api.php".replace("#", "a");
                }else if ("welrilio".equals(companyBelongs)) {
                    url = "https://#@api-new.company-three.example/api.php".replace("#", "a");
                }else{
                    LogUtil.info("the company belongs is error. companyBelongs:" + companyBelongs);
                    return;
                }

                // The URL placeholder is replaced just before the post.
                String result = HttpUtils.post("NewGG_Service", url.replace("@","d"), params);
                LogUtil.debug("the type " + type + " upload result is " + result);

                JSONObject jsonObject = new JSONObject(result);
                // Only a status of 1 counts as success; a reply without status reads as 0 and
                // fails.
                boolean isOk = (jsonObject.optInt("status") == 1);

                if (isOk) {
                    UploadDbHelper.getInstance(this).markSuccess(id);
                    LogUtil.debug("the type " + type + " upload successed!");
                    break;
                } else {
                    // The count is checked after an attempt, so a retryTimes of 0 or less still
                    // makes one attempt.
                    if (uploadTimes >= retryTimes) {
                        LogUtil.debug("the type " + type + " upload finished!");
                        break;
                    }
                    Thread.sleep(delay);
                }
            }
            while (true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            HashMap<String, String> params = (HashMap<String, String>) intent.getSerializableExtra("upload_params");
            UploadDbHelper.getInstance(this).clearOld();
            // Each intent gets a new random id, so every queued report becomes its own record.
            String uuid = UUID.randomUUID().toString();
            String reqType = params.get("do");

            UploadRecord uploadRecord = new UploadRecord();
            uploadRecord.setId(uuid);
            uploadRecord.setParams(params);
            // The record is stored as failed before the network check, so a report queued while
            // offline stays in the failed list for a later pass.
            uploadRecord.setStatus("F");
            uploadRecord.setType(reqType);
            UploadDbHelper.getInstance(this).insert(uploadRecord);

            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            // With no network, neither the new report nor earlier failed ones are tried until
            // another intent arrives.
            if ((netInfo == null) || (!netInfo.isAvailable())) {
                LogUtil.info("Network Unavailable");
                return;
            }
            // The stored record keeps the map as received; failed records are signed again from
            // that map when they are retried.
            uploadWithRetry(uuid, reqType, ParamSigner.sign(params), 4);
            LogUtil.debug("request list : " + UploadDbHelper.getInstance(this).getRequestList());
            ArrayList<UploadRecord> failedLists = UploadDbHelper.getInstance(this).getFailedList();
            LogUtil.debug("failed request list : " + failedLists);
            // Each failed record gets up to 2 attempts; uploadWithRetry skips any record already
            // marked as uploaded.
            for (UploadRecord record : failedLists) {
                uploadWithRetry(record.getId(), record.getType(), ParamSigner.sign(record.getParams()), 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
