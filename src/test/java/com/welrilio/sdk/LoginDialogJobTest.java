package com.welrilio.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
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
        init();
        ZDSdkManager.getInstance().signIn(game);
        OneKeyRegisterDialog oneKey = shown(OneKeyRegisterDialog.class);
        String username = text(oneKey, "welrilio_username_et");
        String password = text(oneKey, "welrilio_password_et");
        click(oneKey, "welrilio_go_login_tv");
        LoginDialog dialog = shown(LoginDialog.class);

        click(dialog, "welrilio_login_btn");
        assertEquals("用户名不能为空", toast());
        type(dialog, "welrilio_username_et", username);
        click(dialog, "welrilio_login_btn");
        assertEquals("密码不能为空", toast());
        type(dialog, "welrilio_username_et", "zd_1");
        type(dialog, "welrilio_password_et", password);
        click(dialog, "welrilio_login_btn");
        assertEquals("用户名不合法\n用户名为4-50位字母或数字组合", toast());
        assertEquals(0, requests("/user/api/login"));

        type(dialog, "welrilio_username_et", username);
        type(dialog, "welrilio_password_et", password + "x");
        click(dialog, "welrilio_login_btn");
        assertEquals("用户名或密码错误(13003)\n", prompt());

        type(dialog, "welrilio_password_et", password);
        click(dialog, "welrilio_login_btn");
        waitFor(() -> calls.contains("signIn"));
        assertEquals(102, signInResult.getStateCode());
        assertFalse(dialog.isShowing());
        assertEquals(signInResult.getAccessToken(), AccountStore.create(game).loadLastUser().getRefreshToken());
    }

    @Test
    public void savedAccountPopupPicksAndDeletesAccounts() {
        signInAsNewPlayer();
        String username = AccountStore.create(game).loadLastUser().getUsername();
        ZDSdkManager.getInstance().signOut(game);
        waitFor(() -> calls.contains("signOut"));
        ZDSdkManager.getInstance().signIn(game);
        LoginDialog dialog = shown(LoginDialog.class);
        assertEquals(username, text(dialog, "welrilio_username_et"));
        type(dialog, "welrilio_username_et", "");
        type(dialog, "welrilio_password_et", "");

        PopupWindow popup = tapOption(dialog);
        click(popup, 0, "welrilio_username_tv");
        assertEquals(username, text(dialog, "welrilio_username_et"));
        assertFalse(text(dialog, "welrilio_password_et").isEmpty());
        assertFalse(popup.isShowing());

        PopupWindow reopened = tapOption(dialog);
        assertNotSame(popup, reopened);
        assertTrue(reopened.isShowing());
        ListView list = click(reopened, 0, "welrilio_delete_ib");
        click(ShadowDialog.getLatestDialog(), "welrilio_pos_btn");
        assertTrue(AccountStore.create(game).listWelrilioUsers().isEmpty());
        assertEquals(0, list.getAdapter().getCount());
        tapOption(dialog); // closes the list
        tapOption(dialog);
        assertEquals("没有更多账号", toast());
    }

    @Test
    public void findPasswordPageAndBackToOneKey() {
        LoginDialog dialog = openLoginDialog();
        click(dialog, "welrilio_findpass_item");
        Intent page = shadowOf(game.getApplication()).getNextStartedActivity();
        assertEquals(W_WebCenterActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(1, page.getIntExtra("key_type", 0));

        click(dialog, "welrilio_back_iv");
        assertFalse(dialog.isShowing());
        shown(OneKeyRegisterDialog.class);
    }

    /** Taps the arrow at the right end of the username field. */
    private PopupWindow tapOption(Dialog dialog) {
        View field = view(dialog, "welrilio_username_et");
        long t = SystemClock.uptimeMillis();
        float x = field.getWidth() - field.getPaddingRight() - 1;
        float y = field.getHeight() / 2f;
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        waitFor(() -> true);
        return shadowOf(game.getApplication()).getLatestPopupWindow();
    }

    /** Clicks a view of a row of the popup's account list; returns the list. */
    private static ListView click(PopupWindow popup, int row, String name) {
        ListView list = (ListView) popup.getContentView().findViewById(ResUtil.getViewId(popup.getContentView().getContext(), "welrilio_lv_user"));
        View item = list.getAdapter().getView(row, null, list);
        item.findViewById(ResUtil.getViewId(list.getContext(), name)).performClick();
        waitFor(() -> true);
        return list;
    }
}
