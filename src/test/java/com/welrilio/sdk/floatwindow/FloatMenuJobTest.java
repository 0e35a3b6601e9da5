/*
 * Checks the float window's behaviour after sign-in: a tap toggles its menu, a drag docks it to
 * the nearer screen edge, and it fades when idle. Each menu item opens the web center page of its
 * own type or acts on the session. The float view is found in the window manager Robolectric
 * shadows, its position and alpha are read from its WindowManager.LayoutParams, and touches go to
 * its first child. The gift and forum items follow the float config the server sends at login, so
 * the tests sign out, set server.floatConfig and log in again to change it.
 */
package com.welrilio.sdk.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.welrilio.sdk.JobTest;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.login.LoginDialog;
import com.welrilio.sdk.login.W_WebCenterActivity;
import com.welrilio.sdk.utils.ResUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class FloatMenuJobTest extends JobTest {

    /**
     * Clears the static float config before each test so a value left by an earlier test cannot
     * show gift or forum items.
     */
    @Before
    public void noFloatConfigYet() {
        BaseConfig.floatConfig = "";
    }

    private boolean floatShown() {
        // A float that exists but is hidden counts as not shown.
        return floatView() != null && floatView().getVisibility() == View.VISIBLE;
    }

    private FloatView floatView() {
        // Returns the first FloatView the window manager holds, or null once it has been removed.
        return (FloatView) ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews().stream()
                .filter(v -> v instanceof FloatView).findFirst().orElse(null);
    }

    private View item(String name) {
        return floatView().findViewById(ResUtil.getViewId(game, name));
    }

    private WindowManager.LayoutParams window() {
        return (WindowManager.LayoutParams) floatView().getLayoutParams();
    }

    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Events go to the float's first child, the view that handles taps and drags; down and
        // event time are both "now".
        floatView().getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Down, a single move and up make a drag that ends where it moved to.
     */
    private void drag(int fromX, int fromY, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Opening any page must also close the menu. The page type travels as the "key_type" int
     * extra, and 0 means it was missing.
     */
    private int openedPage(String name) {
        item(name).performClick();
        assertEquals(View.GONE, item("welrilio_float_menu").getVisibility());
        Intent page = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(W_WebCenterActivity.class.getName(), page.getComponent().getClassName());
        return page.getIntExtra("key_type", 0);
    }

    /** Logs the saved account (filled in by the dialog) in through the login dialog, which brings the float config. */
    private void logIn() {
        // Calls are cleared first so the wait below sees this login's signIn, not an earlier one.
        calls.clear();
        ZDSdkManager.getInstance().signIn(game);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
        // The login dialog is already filled with the saved account, so pressing log in is enough.
        view(ShadowDialog.getLatestDialog(), "welrilio_login_btn").performClick();
        waitFor(() -> calls.contains("signIn"));
    }

    @Test
    public void tapTogglesTheMenuDragDocksToTheNearerEdgeAndItFades() {
        signInAsNewPlayer();
        assertTrue(floatShown());
        // Left alone, the float fades to alpha 0.7.
        waitFor(() -> window().alpha == 0.7f);

        View menu = item("welrilio_float_menu");
        floatView().getChildAt(0).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Before any float config arrives, the gift item stays hidden.
        assertEquals(View.GONE, item("welrilio_gift_tv").getVisibility()); // no float config yet
        floatView().getChildAt(0).performClick();
        assertEquals(View.GONE, menu.getVisibility());

        int width = game.getResources().getDisplayMetrics().widthPixels;
        // Ending three quarters of the way across is nearer the right edge, so x snaps to the full
        // screen width; a drag also closes the menu and restores full alpha.
        drag(10, 10, width * 3 / 4, 10); // straight across
        assertEquals(width, window().x);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(1f, window().alpha, 0);
        // Ending at x=20 is nearer the left edge, so x snaps to 0, and the float fades again
        // afterwards.
        drag(width * 3 / 4, 200, 20, 50);
        assertEquals(0, window().x);
        assertEquals(View.GONE, menu.getVisibility());
        waitFor(() -> window().alpha == 0.7f);
    }

    @Test
    public void menuItemsOpenTheirPagesGiftAndForumByFloatConfigSwitchAccountAndQuit() {
        signInAsNewPlayer();
        // The config is only fetched at login, so the player signs out before the server is given
        // a forum-only config.
        ZDSdkManager.getInstance().signOut(game);
        waitFor(() -> calls.contains("signOut"));
        server.floatConfig = new String[] {"luntan"};
        logIn();

        assertTrue(floatShown());
        assertEquals(View.GONE, item("welrilio_gift_tv").getVisibility());
        assertEquals(View.VISIBLE, item("welrilio_bbs_tv").getVisibility());
        // Page types: user center 2, forum 4, customer service 5, and gift 3 below.
        assertEquals(2, openedPage("welrilio_usercenter_tv"));
        assertEquals(4, openedPage("welrilio_bbs_tv"));
        assertEquals(5, openedPage("welrilio_customerservice_tv"));

        // Switching account signs the player out and hides the float.
        item("welrilio_changeuser_tv").performClick();
        waitFor(() -> calls.contains("signOut"));
        assertFalse(floatShown());

        server.floatConfig = new String[] {"libao"};
        logIn();
        assertEquals(View.VISIBLE, item("welrilio_gift_tv").getVisibility());
        assertEquals(View.GONE, item("welrilio_bbs_tv").getVisibility());
        assertEquals(3, openedPage("welrilio_gift_tv"));

        // Quit removes the float entirely rather than hiding it.
        item("welrilio_quit_tv").performClick();
        assertEquals(null, floatView());
    }
}
