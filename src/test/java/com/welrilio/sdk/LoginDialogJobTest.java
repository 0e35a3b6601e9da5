/*
 * Drives the login dialog through the helpers inherited from SignInJobBase and the touch and popup
 * helpers below. It covers field checks that fail before any request, a server error shown in a
 * prompt, and a successful login whose token becomes the stored last user. It also covers the
 * saved-account popup, opened by tapping the username field's right edge, which fills in or
 * deletes stored accounts, and the find-password and back controls.
 */
package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.login.LoginDialog;
import com.welrilio.sdk.login.OneKeyRegisterDialog;
import com.welrilio.sdk.login.W_WebCenterActivity;
import com.welrilio.sdk.utils.ResUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginDialogJobTest extends SignInJobBase {

    @Test
    public void loginChecksItsFieldsAndSignsIn() {
        server.setIdCard = 0;
        LoginDialog dialog = openLoginDialog();
        String username = ZDSdkManager.getInstance().getOnekeyUsername(); // the guest account just made
        String password = ZDSdkManager.getInstance().getOnekeyPassword();

        // Checks run in this order: empty username, then empty password, then the username
        // pattern. "zd_1" has the right length but fails on its underscore. All three stop before
        // any login request.
        click(dialog, "login_btn");
        assertEquals("用户名不能为空", toast());
        type(dialog, "username_et", username);
        click(dialog, "login_btn");
        assertEquals("密码不能为空", toast());
        type(dialog, "username_et", "zd_1");
        type(dialog, "password_et", password);
        click(dialog, "login_btn");
        assertEquals("用户名不合法\n用户名为4-50位字母或数字组合", toast());
        assertEquals(0, requests("/user/api/login"));

        type(dialog, "username_et", username);
        type(dialog, "password_et", password + "x");
        click(dialog, "login_btn");
        // A wrong password reaches the server, and its error appears in the prompt rather than a
        // toast, with code 13003 appended.
        assertEquals("用户名或密码错误(13003)\n", prompt());

        type(dialog, "password_et", password);
        click(dialog, "login_btn");
        waitFor(() -> calls.contains("signIn"));
        // Login of an existing account reports 102, as a saved token does in
        // ReturningSignInJobTest; registration reports 104.
        assertEquals(102, signInResult.getStateCode());
        assertFalse(dialog.isShowing());
        // The token from the callback is the one AccountStore saved as the last user.
        assertEquals(signInResult.getAccessToken(), AccountStore.create(game).loadLastUser().getAccessToken());
    }

    @Test
    public void savedAccountPopupPicksAndDeletesAccounts() {
        signInAsNewPlayer();
        String username = AccountStore.create(game).loadLastUser().getUsername();
        // After sign-out, signIn shows the login dialog rather than signing straight back in, with
        // the last username filled in.
        ZDSdkManager.getInstance().signOut(game);
        waitFor(() -> calls.contains("signOut"));
        ZDSdkManager.getInstance().signIn(game);
        LoginDialog dialog = shown(LoginDialog.class);
        assertEquals(username, text(dialog, "username_et"));
        // Both fields are emptied so the test can see that picking a row fills the username and
        // the password again.
        type(dialog, "username_et", "");
        type(dialog, "password_et", "");

        PopupWindow popup = tapOption(dialog);
        click(popup, 0, "username_tv");
        assertEquals(username, text(dialog, "username_et"));
        assertFalse(text(dialog, "password_et").isEmpty());
        // Picking a row also closes the popup.
        assertFalse(popup.isShowing());

        PopupWindow reopened = tapOption(dialog);
        assertTrue(reopened.isShowing());
        // The row's delete button opens a confirm dialog, and pos_btn confirms it. The store and
        // the same list adapter are both emptied.
        ListView list = click(reopened, 0, "delete_ib");
        click(ShadowDialog.getLatestDialog(), "pos_btn");
        assertTrue(AccountStore.create(game).listWelrilioUsers().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        // The arrow toggles the popup, so the first tap closes the open list. With no accounts
        // left, the second tap shows a toast instead of a list.
        tapOption(dialog); // closes the list
        tapOption(dialog);
        assertEquals("没有更多账号", toast());
    }

    @Test
    public void findPasswordPageAndBackToOneKey() {
        LoginDialog dialog = openLoginDialog();
        click(dialog, "findpass_item");
        Intent page = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(W_WebCenterActivity.class.getName(), page.getComponent().getClassName());
        // The find-password page opens W_WebCenterActivity with key_type 1. The default of 0 would
        // mean the extra was missing.
        assertEquals(1, page.getIntExtra("key_type", 0));

        click(dialog, "back_iv");
        assertFalse(dialog.isShowing());
        // Back dismisses the login dialog and returns to the one-key registration dialog.
        shown(OneKeyRegisterDialog.class);
    }

    /** Taps the arrow at the right end of the username field. */
    private PopupWindow tapOption(Dialog dialog) {
        View field = view(dialog, "welrilio_username_et");
        // Aims one pixel inside the right padding, where the arrow is drawn. For example, a width
        // of 300 and right padding of 20 give x = 279.
        float x = field.getWidth() - field.getPaddingRight() - 1;
        // Only ACTION_UP is sent; the field acts on the up event at that x.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, field.getHeight() / 2f, 0));
        return shadowOf(game.getApplication()).getLatestPopupWindow();
    }

    /** Clicks a view of a row of the popup's account list. */
    private ListView click(PopupWindow popup, int row, String name) {
        ListView list = (ListView) popup.getContentView().findViewById(ResUtil.getViewId(game, "welrilio_lv_user"));
        // getView with a null convertView builds a new row view bound to that row's account, so
        // clicking its child acts on that account. The helper adds the welrilio_ prefix to the
        // name.
        list.getAdapter().getView(row, null, list).findViewById(ResUtil.getViewId(game, "welrilio_" + name)).performClick();
        return list;
    }
}
