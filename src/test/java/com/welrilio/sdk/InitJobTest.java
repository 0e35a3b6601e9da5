/*
 * Checks SDK init end to end against the PlatformStandIn server, using the app, host Activity and
 * recording listener that JobTest sets up. A successful init calls the update check, keeps the
 * given listener, and starts ULDI_Service, which posts the device only once even when run twice.
 * An empty appId throws at once. The server-side verify of a guest token answers with the user
 * only when it is given the server secret.
 */
package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrilio.sdk.domain.InitParams;
import com.welrilio.sdk.domain.VerifyRequest;
import com.welrilio.sdk.request.DeviceIdParams;
import com.welrilio.sdk.request.HttpUtils;
import com.welrilio.sdk.service.ULDI_Service;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class InitJobTest extends JobTest {

    @Test
    public void initChecksVersionUploadsDeviceOnceAndSucceeds() {
        init();
        assertTrue(server.log.stream().anyMatch(l -> l.contains("/user/api/update_check")));
        assertTrue(ZDSdkManager.getInstance().getInitListener() == listener);

        // Android runs the device upload service that init started
        Intent started = shadowOf(game.getApplication()).getNextStartedService();
        assertEquals(ULDI_Service.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started service, so the test runs it by hand. It runs it
        // twice with the same intent, and the single device record afterwards shows that the
        // second run uploads nothing.
        Robolectric.buildIntentService(ULDI_Service.class, started).create().handleIntent();
        Robolectric.buildIntentService(ULDI_Service.class, started).create().handleIntent();
        assertEquals(1, server.devices.size());
    }

    @Test
    public void initWithoutAppIdIsRefused() {
        InitParams params = initParams();
        params.setAppId("");
        try {
            ZDSdkManager.getInstance().init(game, params, listener);
            fail();
        } catch (RuntimeException expected) {
            // An empty appId gets the same message as a null one, so the check covers empty
            // strings as well as null.
            assertEquals("appId and appClientSecret can not be null", expected.getMessage());
        }
    }

    @Test
    public void fakeSignVerifyAnswersTheUserOnlyWithTheServerSecret() throws Exception {
        init();
        // The guest login is posted directly with HttpUtils, with no dialog, only to obtain a real
        // access token and username to verify.
        JSONObject guest = new JSONObject(HttpUtils.post("guest", Constant.URL_VISITOR_LOGIN,
                DeviceIdParams.create(game).signWithClientSecret()));
        VerifyRequest request = new VerifyRequest();
        request.setAccessToken(guest.getString("access_token"));
        request.setAppServerSecret(SERVER_SECRET);
        JSONObject answer = new JSONObject(ZDSdkManager.getInstance().fakeSignVerify(request));
        assertEquals(guest.getString("username"), answer.getJSONObject("data").getString("username"));

        // The same token verified with the client secret instead of the server secret answers
        // success false rather than the user.
        request.setAppServerSecret(CLIENT_SECRET);
        assertEquals(false, new JSONObject(ZDSdkManager.getInstance().fakeSignVerify(request)).getBoolean("success"));
    }
}
