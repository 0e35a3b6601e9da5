// Stand-in for the Alipay payment SDK: records calls to android.util.Log, pays nothing; answers "user cancelled" unless a test set payNext.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private static volatile String nextStatus;

    public PayTask(Activity activity) {
    }

    /** Test hook: the next pay() answers with this resultStatus (e.g. "9000" paid, "8000" processing), then 6001 again. */
    public static void payNext(String resultStatus) {
        nextStatus = resultStatus;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        String status;
        synchronized (PayTask.class) {
            status = nextStatus == null ? "6001" : nextStatus;
            nextStatus = null;
        }
        String memo = "6001".equals(status) ? "user cancelled" : "";
        // The result field stays empty even for "9000", whereas Alipay returns the payment
        // response in it.
        String result = "resultStatus={" + status + "};memo={" + memo + "};result={}";
        Log.i("PayTask", "pay " + orderInfo + " showLoading=" + isShowPayLoading + " -> " + result);
        return result;
    }
}
