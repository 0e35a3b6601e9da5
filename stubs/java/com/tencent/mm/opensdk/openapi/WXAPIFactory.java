// Stand-in for the WeChat OpenSDK: records calls to android.util.Log (tag "IWXAPI" for api calls), sends nothing to any app.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public class WXAPIFactory {

    private static volatile BaseReq lastRequest;

    /**
     * checkSignature is only logged and not used to verify WeChat's signature, unlike the real
     * factory.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Log.i("WXAPIFactory", "createWXAPI " + appId + " checkSignature=" + checkSignature);
        return new Api(context);
    }

    /** Test hook: the last request passed to sendReq, for the test that plays the WeChat app. */
    public static BaseReq lastRequest() {
        return lastRequest;
    }

    private static class Api implements IWXAPI {

        private final Context context;
        private String appId;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            Log.i("IWXAPI", "registerApp " + appId);
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Nothing is sent and true is always returned, unlike the real sendReq, which launches
            // WeChat.
            lastRequest = req;
            Log.i("IWXAPI", "sendReq " + appId + " " + req);
            return true;
        }

        /** Reads the plain extras "errCode" (int), "code" and "state" that the test playing WeChat sends back. */
        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !(intent.hasExtra("errCode") || intent.hasExtra("code") || intent.hasExtra("state"))) {
                Log.i("IWXAPI", "handleIntent no response");
                return false;
            }
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = intent.getIntExtra("errCode", 0);
            // resp.state is never set here, though the real SDK copies WeChat's state into it.
            resp.code = intent.getStringExtra("code");
            Log.i("IWXAPI", "handleIntent errCode=" + resp.errCode + " code=" + resp.code + " state=" + intent.getStringExtra("state"));
            handler.onResp(resp);
            return true;
        }
    }
}
