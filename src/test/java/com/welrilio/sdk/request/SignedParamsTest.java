/*
 * Checks how request parameters are signed: every non-empty field is joined in sorted key order as
 * key=value pairs with &, the client secret is appended as app_client_secret, and the MD5 of that
 * text is stored as "sign". Signing a second time must give the same sign.
 */
package com.welrilio.sdk.request;

import static org.junit.Assert.assertEquals;

import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.utils.EncryptUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignedParamsTest {

    /**
     * GameParams.create(7, "") yields the fields in content; the empty second argument adds no
     * pair.
     */
    @Test
    public void signCoversSortedNonEmptyFieldsWithTheSecret() {
        // The static BaseConfig values are set first because signing reads them.
        BaseConfig.appId = "1001";
        BaseConfig.appClientSecret = "client-secret";
        SignedParams params = GameParams.create(7, "").signWithClientSecret();
        String content = "app_id=1001&game_version_code=7&partner_mark=zd_sdk_android&sign_type=MD5&version=1.40";
        assertEquals(EncryptUtils.md5(content + "&app_client_secret=client-secret"), params.get("sign"));
        // signing again leaves the old sign out of the content
        assertEquals(EncryptUtils.md5(content + "&app_client_secret=client-secret"), params.signWithClientSecret().get("sign"));
        // MD5 of "hello" pins EncryptUtils.md5 to the standard lowercase hex digest that the
        // expected signs rely on.
        assertEquals("5d41402abc4b2a76b9719d911017c592", EncryptUtils.md5("hello"));
    }
}
