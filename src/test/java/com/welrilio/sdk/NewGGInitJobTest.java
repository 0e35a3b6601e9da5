/*
 * Tests NewGGManager.init against the package's manifest meta-data as Robolectric exposes it. Init
 * reports an OAID through its callback and starts NewG_Service with an "active" upload carrying
 * the manifest app key, the package mark, and the Android id both raw and as an MD5. A second init
 * reports again but starts no upload. Meta-data values for debug and company override the
 * arguments, an empty company falls back to the argument, and init in a non-main process does
 * nothing. With no app key nothing is sent until the second meta-data name, read from init's log,
 * is given one.
 */
package com.welrilio.sdk;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.lorbetra.newgg.NewGGManager;
import com.lorbetra.newgg.NewGG_Service;
import com.welrilio.sdk.utils.EncryptUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class NewGGInitJobTest extends JobTest {
    /**
     * Gets one entry for each init that reaches the OAID step; an empty list means init stopped
     * before that step.
     */
    private final List<String> oaids = new ArrayList<>();

    @Test
    public void initTakesTheManifestKeyAndDeviceAndUploadsActiveOnce() {
        NewGGManager.getInstance().init(game, "welrilio", false, oaids::add);
        assertEquals(asList(""), oaids); // the OAID stand-in has none
        // Robolectric only records startService, so the recorded intent is run through the service
        // by hand to make the upload reach the server.
        Robolectric.buildIntentService(NewGG_Service.class, nextService()).create().handleIntent();
        Map<String, String> active = server.newggRecords.get(0);
        assertEquals("active", active.get("do"));
        assertEquals("sample_app_key", active.get("app_key"));
        assertEquals("10001", active.get("package_mark"));
        // The raw value is the ANDROID_ID that JobTest writes; android_id carries its MD5.
        assertEquals("a1b2c3d4e5f60718", active.get("raw_android_id"));
        assertEquals(EncryptUtils.md5("a1b2c3d4e5f60718"), active.get("android_id"));

        NewGGManager.getInstance().init(game, "welrilio", false, oaids::add); // the game starting again
        assertEquals(asList("", ""), oaids);
        // No service is started the second time, so "active" goes out once per install, not once
        // per launch.
        assertNull(nextService());
    }

    @Test
    public void metaDataOverridesTheArgumentsAndAnotherProcessStopsInit() {
        NewGGManager manager = NewGGManager.getInstance();
        // metaData() returns the live bundle, so each change counts on the next init without
        // reinstalling.
        metaData().putBoolean("VXY_NewGG_DeBug", true);
        metaData().putString("VXY_NewGG_Belongs", "jingyou");
        manager.init(game, "xinyou", false);
        assertTrue(manager.isDebug());
        assertEquals("jingyou", manager.getCompanyBelongs());
        // An empty string counts as unset, so the "xinyou" argument is used.
        metaData().putString("VXY_NewGG_Belongs", "");
        manager.init(game, "xinyou", false);
        assertEquals("xinyou", manager.getCompanyBelongs());
        nextService();

        ActivityManager am = (ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
        // The only running process is named ":push" and has this pid, so init sees itself outside
        // the main process. It returns early: the company is unchanged and no OAID is reported.
        shadowOf(am).setProcesses(asList(new ActivityManager.RunningAppProcessInfo(game.getPackageName() + ":push", Process.myPid(), null)));
        manager.init(game, "welrilio", false, oaids::add);
        assertEquals("xinyou", manager.getCompanyBelongs());
        assertTrue(oaids.isEmpty());
    }

    @Test
    public void withoutAnAppKeyNothingIsSentUntilTheSecondNameGivesOne() {
        metaData().remove("VXY_NewGG_AppKey");
        NewGGManager.getInstance().init(game, "welrilio", false, oaids::add);
        // uploadLogin sends nothing either while no key is present.
        NewGGManager.getInstance().uploadLogin(game, "u1", "r1", 1000);
        assertTrue(oaids.isEmpty());
        assertNull(nextService());

        // the second meta-data name, as init logs it
        String second = ShadowLog.getLogsForTag("welrilio").stream().map(l -> l.msg)
                .filter(m -> m.startsWith("metaName:")).findFirst().get().substring("metaName:".length());
        // init logs the name as "metaName:<name>", and the prefix was cut off above. A key under
        // that name is enough for the next init to upload.
        metaData().putString(second, "second_key");
        NewGGManager.getInstance().init(game, "welrilio", false, oaids::add);
        // The upload fields travel as a serializable Map extra named upload_params.
        assertEquals("second_key", ((Map<?, ?>) nextService().getSerializableExtra("upload_params")).get("app_key"));
    }

    private Bundle metaData() {
        // Returns the installed package's applicationInfo meta-data, the bundle NewGGManager reads
        // at init.
        return shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData;
    }

    private Intent nextService() {
        return shadowOf(game.getApplication()).getNextStartedService();
    }
}
