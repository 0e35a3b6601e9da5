/*
 * Downloads an APK into a per-version file, resuming from any bytes already on disk, and then
 * launches the system installer. The constructor prepares the progress dialog and the file.
 * onPreExecute shows the dialog and starts a one-second Timer running ProgressTimerTask, which
 * reads apkFile and the speed fields and posts text through ProgressHandler. doInBackground
 * streams the response, publishes progress in whole MB and sets downloadSuccess; onPostExecute
 * then either installs or offers Retry and Exit. Each instance runs only once, so a retry builds a
 * new one.
 */
package com.welrilio.sdk.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.welrilio.sdk.storage.StoragePaths;
import com.welrilio.sdk.utils.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 下载APP最新版本的apk异步任务
 */
public class UpdateDownloadTask extends AsyncTask<Void, Integer, String> {

    /**
     * RetryDownloadListener reads these back to rebuild the task; totalSize is in bytes.
     */
    Context context;
    String url;
    int versionCode;
    int totalSize;
    private int downloadedSize;
    /**
     * Read in onPostExecute; it stays false after any exception or an unexpected response code.
     */
    private boolean downloadSuccess;
    ProgressDialog progressDialog;
    private int totalMb;
    File apkFile;

    private Timer timer;

    /**
     * Owned by ProgressTimerTask: the seconds and kilobytes at the previous sample; lastTime 0
     * means there is no sample yet.
     */
    long lastTime;
    long currentTime;
    long currentBytes;
    long lastBytes;

    /**
     * Created together with the task, so it delivers messages on the looper of the thread that
     * constructs the task.
     */
    Handler handler = new ProgressHandler(this);

    /**
     * A TimerTask can be scheduled only once, which is another reason a retry needs a new
     * instance.
     */
    private TimerTask speedTask = new ProgressTimerTask(this);

    public UpdateDownloadTask(Context context, String url, int versionCode, int totalSize) {
        this.context = context;
        this.url = url;
        this.versionCode = versionCode;
        this.totalSize = totalSize;
        // Integer division truncates: 15,000,000 bytes gives 14 MB, and that becomes the bar's
        // maximum.
        this.totalMb = totalSize / 1024 / 1024;

        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("更新");
        progressDialog.setMessage("下载中...");
        progressDialog.setMax(totalMb);
        progressDialog.setProgressNumberFormat("%1d MB/%2d MB");

        File dir = new File(StoragePaths.getApkDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String fileName = AppInfo.getPackageName(this.context) + "_" +
                versionCode + "_" + "temp.apk";
        // The name joins the package name and versionCode, so the same version resumes its own
        // partial file; the name is appended to getApkDirectory with no separator added.
        apkFile = new File(StoragePaths.getApkDirectory() + fileName);

        // 如果已经下载存在的文件，将显示进度为已下载的大小
        if (apkFile.exists()) {
            // The bytes on disk become the Range offset; for example, 5,500,000 bytes starts the
            // bar at 5.
            downloadedSize = (int) apkFile.length();
            progressDialog.setProgress(downloadedSize / 1024 / 1024);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpURLConnection conn = null;
        FileOutputStream fos = null;
        InputStream is = null;
        try {
            // A file of exactly totalSize bytes counts as complete, and no request is made.
            if (downloadedSize == totalSize) {
                downloadSuccess = true;
                progressDialog.setProgress(totalMb);
                return null;
            } else if (downloadedSize > totalSize) {
                // 已下载的比总的大，则删除本地文件，重新下载
                apkFile.delete();
                downloadedSize = 0;
            }
            URL urlObj = new URL(url);
            // 设置已下载的文件继续下载，追加
            fos = new FileOutputStream(apkFile, true);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Asks only for the missing tail: with 5,000,000 bytes on disk, the header is
            // bytes=5000000-.
            conn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
            // 获取下载的文件
            is = conn.getInputStream();
            conn.connect();
            int resCode = conn.getResponseCode();
            // 200 means the server ignored the Range and sends the whole file; 206 means it sends
            // only the tail; any other code leaves downloadSuccess false.
            if (resCode == HttpURLConnection.HTTP_OK ||
                    resCode == HttpURLConnection.HTTP_PARTIAL) {
                int len = 0;
                int totalLen = downloadedSize;
                if (resCode == HttpURLConnection.HTTP_OK) {
                    // 服务器返回了整个文件，从头写
                    fos.getChannel().truncate(0);
                    // Without this truncation, the append-mode stream would write a full copy
                    // after the old partial bytes.
                    totalLen = 0;
                }
                byte[] bytes = new byte[1024 * 1024]; // 1MB
                while ((len = is.read(bytes)) != -1) {
                    if (len == 0) {
                        break;
                    }
                    fos.write(bytes, 0, len);
                    totalLen += len;
                    // Progress is clamped to totalMb once the byte count reaches totalSize.
                    if (totalLen < totalSize) {
                        publishProgress(totalLen / 1024 / 1024);
                    } else {
                        publishProgress(totalMb);
                    }
                }
                // Success needs an exact byte match; a short stream, for example from a dropped
                // connection, leads to the retry dialog.
                downloadSuccess = totalLen == totalSize;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This also runs after the early return for an already complete file, so the speed
            // timer always stops.
            cancelTimers();
            if (conn != null) {
                conn.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    private void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (speedTask != null) {
            speedTask.cancel();
            speedTask = null;
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (downloadSuccess) {
            // 下载成功后跳转到安装界面
            progressDialog.setMessage("下载完成，开始安装！");

            // 跳转到安装界面
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From Android N on, the file is shared as a FileProvider URI under the package name
            // plus .fileprovider, and getUriForFile needs that provider to be declared; older
            // versions pass a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri uriForFile = FileProvider.getUriForFile(
                        context,
                        AppInfo.getPackageName(context) + ".fileprovider",
                        apkFile);
                intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);

        } else {
            // 下载完成时如果下载失败，则提示用户网络异常，重新下载，或退出
            new AlertDialog.Builder(this.context)
                    .setTitle("提示")
                    .setMessage("网络异常，请打开网络后重试！")
                    .setCancelable(false)
                    .setPositiveButton("重试", new RetryDownloadListener(this))
                    .setNegativeButton("退出", new ExitDownloadListener(this))
                    .show();
        }
    }

    /**
     * Runs on the main thread before doInBackground; speed sampling starts at once and then
     * repeats every 1000 ms.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // 显示正在下载对话框
        progressDialog.show();

        // 启动计时器，每秒更新下载速度
        timer = new Timer();
        timer.schedule(speedTask, 0, 1000);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // 显示进度
        progressDialog.setProgress(values[0]);
    }

}
