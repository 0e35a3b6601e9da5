/*
 * AsyncTask base that shows a loading dialog with the given message before the work starts,
 * dismisses it when the result arrives, and then passes the result to the subclass's handleResult
 * on the UI thread.
 */
package com.welrilio.sdk.base;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welrilio.sdk.utils.LoadingDialog;

/**
 * 基础任务类
 */
public abstract class BaseTask<Params, Progress, Result>
    extends AsyncTask<Params, Progress, Result> {

  public Context mTaskContext;

  protected Dialog mProgressDialog;

  protected String mWaitMsg;

  public BaseTask(Context context, String msg) {
    mTaskContext = context;
    mWaitMsg = msg;
  }

  @Override protected void onPreExecute() {
    super.onPreExecute();
    mProgressDialog = LoadingDialog.showLoading(mTaskContext, mWaitMsg);
  }

  @Override protected void onPostExecute(Result result) {
    super.onPostExecute(result);
    // Dismissal comes first, so the loading dialog is already gone when handleResult runs.
    LoadingDialog.dismissLoading(mProgressDialog);
    handleResult(result);
  }

  protected abstract void handleResult(Result result);
}
