/*
 * Drives the SDK's sign-out and the lifecycle calls the game forwards through ZDSdkManager, then
 * checks what each one leaves behind. The evidence comes from the window manager's view list (the
 * float), a reflected private flag on the UnderageController singleton (the minors check), the
 * account store (the saved token), the fake server's request log and the game callbacks recorded
 * in calls. Each test starts by signing a new player in, because sign-out, pause and resume are
 * only meaningful once a float and a token exist.
 */
package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.View;

import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.floatwindow.FloatView;
import com.welrilio.sdk.login.LoginDialog;
import com.welrilio.sdk.underage.UnderageController;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Sign-out (job 10) and the lifecycle calls the game forwards (job 11). */
public class SessionJobTest extends JobTest {

    /**
     * Looks the float up among the views Robolectric records as added to the game's window
     * manager, so a null result means the float was removed, not just hidden.
     */
    private FloatView floatView() {
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v instanceof FloatView) {
                return (FloatView) v;
            }
        }
        return null;
    }

    /**
     * Reads UnderageController's private "enabled" field by reflection, since the test has no
     * other way to see whether the minors check is running.
     */
    private static boolean minorsCheckOn() throws Exception {
        Field enabled = UnderageController.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        return enabled.getBoolean(UnderageController.getInstance());
    }

    private void signOut() {
        ZDSdkManager.getInstance().signOut(game);
        // Sign-out reports back asynchronously, so the test waits for the "signOut" callback
        // before checking its effects.
        waitFor(() -> calls.contains("signOut"));
    }

    @Test
    public void signOutClearsTheTokenAndHidesTheFloatThenSignInAsksToLogIn() throws Exception {
        signInAsNewPlayer();
        assertEquals(View.VISIBLE, floatView().getVisibility());
        signOut();
        // Sign-out must tell the server, not only forget the player locally.
        assertTrue(server.log.stream().anyMatch(l -> l.contains("/user/api/logout")));
        // The saved account is kept but its token is emptied to "", which is what stops the next
        // signIn from logging in silently.
        assertEquals("", AccountStore.create(game).loadLastUser().getAccessToken());
        assertEquals(View.GONE, floatView().getVisibility());
        assertFalse(minorsCheckOn());

        // With the token gone, signIn has to show the login dialog instead of signing in by
        // itself.
        ZDSdkManager.getInstance().signIn(game);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // indexOf equals lastIndexOf only when "signIn" appears at most once, so this proves the
        // second signIn delivered no callback and only the dialog showed.
        assertEquals(calls.indexOf("signIn"), calls.lastIndexOf("signIn"));
    }

    @Test
    public void pauseHidesTheFloatResumeShowsItOnlyToASignedInPlayerDestroyRemovesIt() throws Exception {
        signInAsNewPlayer();
        FloatView floatView = floatView();
        // Pause hides the float and stops the minors check; resume brings both back for a player
        // who is still signed in.
        ZDSdkManager.getInstance().onPause(game);
        assertEquals(View.GONE, floatView.getVisibility());
        assertFalse(minorsCheckOn());
        ZDSdkManager.getInstance().onResume(game);
        assertEquals(View.VISIBLE, floatView.getVisibility());
        assertTrue(minorsCheckOn());

        // After sign-out, a pause and resume pair must not bring the float back.
        signOut();
        ZDSdkManager.getInstance().onPause(game);
        ZDSdkManager.getInstance().onResume(game);
        assertEquals(View.GONE, floatView.getVisibility());

        // The method name onDestory is used as the SDK spells it; destroying removes the float
        // from the window manager, so the lookup returns null.
        ZDSdkManager.getInstance().onDestory(game);
        assertNull(floatView());
    }

    @Test
    public void initGoesOnWhenTheGameForwardsTheGrantedPermissions() {
        // Denying READ_PHONE_STATE makes init stop and ask for it after the notice dialog.
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ZDSdkManager.getInstance().init(game, initParams(), listener);
        // Accepting the notice is what leads init to request the permission.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // the notice
        waitFor(() -> shadowOf(game).getLastRequestedPermission() != null);
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The game forwards the grant with the same request code the SDK used, and init must go on
        // to its callback from there.
        ZDSdkManager.getInstance().onRequestPermissionsResult(game, shadowOf(game).getLastRequestedPermission().requestCode,
                new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(() -> calls.contains("init"));
    }
}
