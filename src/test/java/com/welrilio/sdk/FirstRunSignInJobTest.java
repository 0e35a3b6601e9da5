package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FirstRunSignInJobTest extends JobTest {

    @Test
    public void newPlayerIsRegisteredByOneKeyAndSignedIn() {
        signInAsNewPlayer();
        assertEquals(104, signInResult.getStateCode());
        assertEquals(1, server.accounts.size());
    }
}
