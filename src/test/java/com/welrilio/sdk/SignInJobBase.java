package com.welrilio.sdk;

import android.app.Dialog;
import android.widget.TextView;

import com.welrilio.sdk.login.LoginDialog;
import com.welrilio.sdk.login.OneKeyRegisterDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the sign-in job tests share: the shown dialog, its fields and buttons, toasts, requests. */
public abstract class SignInJobBase extends JobTest {

    /** Waits for a dialog of this class to be the latest shown, and returns it. */
    protected static <T extends Dialog> T shown(Class<T> cls) {
        waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    protected static void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        waitFor(() -> true);
    }

    protected static void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, name)).setText(text);
    }

    protected static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    /** Waits for the SDK's prompt and returns its message. */
    protected static String prompt() {
        waitFor(() -> view(ShadowDialog.getLatestDialog(), "welrilio_error_msg_tv") != null);
        return text(ShadowDialog.getLatestDialog(), "welrilio_error_msg_tv");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** How many requests went to this path. */
    protected long requests(String path) {
        return server.log.stream().filter(l -> l.contains(" " + path + " ")).count();
    }

    /** Init, signIn of a new player, then the one-key dialog's "log in" link: the login dialog. */
    protected LoginDialog openLoginDialog() {
        init();
        ZDSdkManager.getInstance().signIn(game);
        click(shown(OneKeyRegisterDialog.class), "welrilio_go_login_tv");
        return shown(LoginDialog.class);
    }

    /** A valid ID card number of someone born on this day (yyyyMMdd). */
    protected static String idCard(String birth) {
        String base = "110101" + birth + "123";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (base.charAt(i) - '0') * w[i];
        }
        return base + "10X98765432".charAt(sum % 11);
    }
}
