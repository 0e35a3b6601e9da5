package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.welrilio.sdk.domain.ThirdParam;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A game whose package has no ad config: its own class, as ThirdOperation is a singleton. */
public class AdNoConfigTest extends JobTest {

    @Test
    public void withoutTheAssetsConfigNoAdSdkInitialisesOrGetsEvents() {
        // Robolectric cannot drop a packed asset: the game's Application here reads only the system assets.
        Application withoutAdConfig = new Application() {
            {
                // The anonymous class's initialiser attaches the real test application as base
                // context, so every call except getAssets is delegated to it.
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // onAppInit receives the asset-less Application before SDK init; the test then waits until
        // the listener has recorded "init".
        ThirdOperation.getInstance().onAppInit(withoutAdConfig);
        ZDSdkManager.getInstance().init(game, initParams(), listener);
        waitFor(() -> calls.contains("init"));

        ThirdParam register = ThirdParam.newInstance();
        register.setType(ThirdOperation.TYPE_REGISTER_ONEKEY);
        register.setUsername("zd10000001");
        ThirdOperation.getInstance().onRegister(game, register);
        ThirdParam paid = ThirdParam.newInstance();
        paid.setOrderMoney("6");
        ThirdOperation.getInstance().onPaySuc(game, paid);
        ZDSdkManager.getInstance().onPause(game);
        ZDSdkManager.getInstance().onResume(game);
        ZDSdkManager.getInstance().onDestory(game);

        assertEquals("", ThirdOperation.getInstance().getThirdAdMark());
        // adLog("") returns every ad-tag line, because an empty pattern matches any string; the
        // list itself serves as the failure message.
        assertTrue(AdReportingJobTest.adLog("").toString(), AdReportingJobTest.adLog("").isEmpty());
    }
}
