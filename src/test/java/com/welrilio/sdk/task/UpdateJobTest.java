/*
 * Tests the update check that runs during SDK init. `offer` and `network` set up the server and
 * the connection first. `initUntilAsked` then inits the SDK the way the game does and returns the
 * question dialog, if one appeared. The tests click through the dialogs and check four things: the
 * download resumes or restarts, the install intent names the APK through a content URI, each mode
 * asks on its own schedule, and old APKs are deleted. All tests share one external storage
 * directory, so `storage()` deletes the temporary APK before every test.
 */
package com.welrilio.sdk.task;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.welrilio.sdk.JobTest;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.ZDSdkManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

public class UpdateJobTest extends JobTest {

    /** One external storage for the class, as on a device (FileProvider keeps the roots it read first). */
    private static Path storage;
    private File apkDir;
    private File apkFile;

    @Before
    public void storage() throws Exception {
        // The directory is created only on the first test and never deleted, so files written by
        // one test stay there for the next unless they are removed below.
        if (storage == null) {
            storage = Files.createTempDirectory("external");
        }
        ShadowEnvironment.setExternalStorageDirectory(storage);
        // `installIntent` expects the content URI path to match this directory under the external
        // storage root.
        apkDir = new File(Environment.getExternalStorageDirectory(), "welrilio/" + APP_ID + "/apk");
        apkFile = new File(apkDir, "com.zd.fkpt01_2_temp.apk");
        // This removes a partial download left by an earlier test in the shared storage. If the
        // file is absent, the call just returns false.
        apkFile.delete();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected network of the given type as the active one. This is the network the
        // SDK sees when it decides between Wi-Fi and mobile data.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, true));
    }

    /**
     * `latestVersionCode` 2 with an empty `apkBytes` (0) counts as no update, as the last test
     * shows.
     */
    private void offer(int mode, int apkBytes) {
        server.latestVersionCode = 2;
        server.updateMode = mode;
        server.updateText = "新版本";
        server.apk = new byte[apkBytes];
        // The seed is fixed, so every run fills the APK with the same bytes.
        new Random(7).nextBytes(server.apk);
    }

    /** Inits as the game does; the update question when one is asked, else null once init finished. */
    private AlertDialog initUntilAsked() {
        waitFor(() -> true);
        // This dialog is kept so that a dialog left from an earlier init is not taken as the new
        // question.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // `calls` is cleared first, so an "init" recorded by an earlier init cannot end the wait
        // below straight away.
        calls.clear();
        ThirdOperation.getInstance().onAppInit(game.getApplication());
        ZDSdkManager.getInstance().init(game, initParams(), listener);
        waitFor(() -> calls.contains("init") || ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        // The check compares references. If the latest dialog is still the same object, init
        // finished without asking.
        if (asked == before) {
            return null;
        }
        assertEquals("新版本", shadowOf(asked).getMessage());
        return asked;
    }

    private Intent installIntent() {
        // `peek` waits without taking the intent. `getNextStartedActivity` then removes it, so a
        // later call sees only newer starts.
        waitFor(() -> shadowOf(game.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.zd.fkpt01.fileprovider/welrilio/" + APP_ID + "/apk/com.zd.fkpt01_2_temp.apk",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Without the read grant, the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        return install;
    }

    @Test
    public void updateIsDownloadedFromWhereItStoppedAndInstalled() throws Exception {
        // The APK is 3,146,228 bytes, and the progress dialog is expected to end at a maximum and
        // value of 3.
        offer(3, 3 * 1048576 + 500);
        network(ConnectivityManager.TYPE_WIFI);
        apkDir.mkdirs();
        for (boolean ranges : new boolean[] {true, false}) { // a server may send the whole file again
            server.downloadRanges = ranges;
            // Each round puts back the first 1,048,676 bytes as a partial file. With ranges on,
            // the download resumes from there; with ranges off, the whole file comes again. Either
            // way the result must equal `server.apk`.
            Files.write(apkFile.toPath(), Arrays.copyOf(server.apk, 1048576 + 100));

            initUntilAsked().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            installIntent();
            ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(3, progress.getMax());
            assertEquals(3, progress.getProgress());
            assertArrayEquals(server.apk, Files.readAllBytes(apkFile.toPath()));
            // Once the update is installed, init is never reported to the listener.
            assertFalse(calls.contains("init"));
        }
    }

    @Test
    public void modesOneAndTwoAskOncePerVersionAndDayModeThreeEveryInit() {
        offer(1, 1024);
        // Mode 1: after "no", the next init does not ask again.
        initUntilAsked().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor(() -> calls.contains("init"));
        assertNull(initUntilAsked());

        server.updateMode = 2;
        // Mode 2: cancelling the dialog counts as "no" for the same version.
        initUntilAsked().cancel();
        waitFor(() -> calls.contains("init"));
        assertNull(initUntilAsked());
        // Setting "ked1" in "P_F_C_V" to 90,000,000 ms (25 hours) ago makes the next init ask
        // again.
        game.getSharedPreferences("P_F_C_V", Context.MODE_PRIVATE).edit()
                .putLong("ked1", System.currentTimeMillis() - 25 * 3600_000L).commit();
        assertNotNull(initUntilAsked());

        // Mode 3 asks again on the very next init, even after "no".
        server.updateMode = 3;
        initUntilAsked().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertNotNull(initUntilAsked());
    }

    @Test
    public void forcedUpdateCannotBeCancelledAndAsksBeforeUsingMobileData() {
        offer(4, 2048);
        network(ConnectivityManager.TYPE_MOBILE);
        AlertDialog forced = initUntilAsked();
        // A forced update cannot be dismissed with the back key.
        assertFalse(shadowOf(forced).isCancelable());
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog mobileData = ShadowAlertDialog.getLatestAlertDialog();
        // A 2,048-byte APK is shown as 0M in the mobile-data question.
        assertEquals("本次更新需要消耗流量0M，是否更新？\n(建议连接Wifi)", shadowOf(mobileData).getMessage());
        // The forced dialog stays showing underneath while mobile data is confirmed.
        assertTrue(forced.isShowing());
        mobileData.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        installIntent();
        assertFalse(calls.contains("init"));
    }

    @Test
    public void failedDownloadOffersRetryAndExit() throws Exception {
        offer(3, 4096);
        network(ConnectivityManager.TYPE_WIFI);
        AlertDialog asked = initUntilAsked();
        // The working URL is kept here so the retry can restore it.
        String url = server.downloadUrl;
        server.downloadUrl = "https://api.game.example/download/gone.apk";
        asked.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // This waits for a dialog that is neither the progress dialog nor the original question,
        // which is the failure dialog.
        waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog() != asked);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络异常，请打开网络后重试！", shadowOf(failed).getMessage());
        assertEquals("退出", failed.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        server.downloadUrl = url;
        // The positive button retries with the restored URL and this time reaches the install.
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        installIntent();
        assertArrayEquals(server.apk, Files.readAllBytes(apkFile.toPath()));
    }

    @Test
    public void withoutUpdateOldApksAreRemovedAndInitFinishes() throws Exception {
        apkDir.mkdirs();
        Files.write(apkFile.toPath(), new byte[10]);
        // An APK left from an earlier download is deleted when init finds nothing to install.
        offer(3, 0); // a newer version with nothing to download is no update
        assertNull(initUntilAsked());
        assertFalse(apkFile.exists());

        // The same cleanup happens when the latest version code is 1, below the 2 offered above.
        server.latestVersionCode = 1;
        server.apk = new byte[10];
        Files.write(apkFile.toPath(), new byte[10]);
        assertNull(initUntilAsked());
        assertFalse(apkFile.exists());
    }
}
