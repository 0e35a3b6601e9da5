/*
 * Holds the steps the sign-in tests share: waiting for a dialog of a given class, clicking, typing
 * into and reading its views by resource name, reading prompts and toasts, and counting requests
 * to the fake server. Views are named without the "welrilio_" prefix, which the helpers add back.
 * openLoginDialog chains init, signIn and the one-key dialog's link to reach the login dialog, and
 * idCard builds ID numbers whose check digit the SDK will accept.
 */
package com.welrilio.sdk;

import android.app.Dialog;
import android.widget.TextView;

import com.welrilio.sdk.login.LoginDialog;
import com.welrilio.sdk.login.OneKeyRegisterDialog;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Steps the sign-in job tests share. */
public abstract class SignInJobBase extends JobTest {

    /** Waits for a dialog of this class to be the latest shown, and returns it. */
    protected static <T extends Dialog> T shown(Class<T> cls) {
        // The dialog must be both the latest one created and showing, because a dialog that is
        // built but not yet shown would fail later view lookups or clicks.
        waitFor(() -> cls.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return cls.cast(ShadowDialog.getLatestDialog());
    }

    /** Clicks a view of the dialog, by its name without the "welrilio_" prefix. */
    protected static void click(Dialog dialog, String name) {
        view(dialog, "welrilio_" + name).performClick();
        // waitFor is given a condition that already holds, so whatever waitFor does between checks
        // happens once before the caller's assertions run.
        waitFor(() -> true);
    }

    protected static void type(Dialog dialog, String name, String text) {
        ((TextView) view(dialog, "welrilio_" + name)).setText(text);
    }

    protected static String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, "welrilio_" + name)).getText().toString();
    }

    /** Waits for the SDK's prompt and returns its message. */
    protected static String prompt() {
        // Waits on the full view name because this lookup bypasses text(), which adds the prefix
        // itself.
        waitFor(() -> view(ShadowDialog.getLatestDialog(), "welrilio_error_msg_tv") != null);
        return text(ShadowDialog.getLatestDialog(), "error_msg_tv");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** How many requests went to this path. */
    protected long requests(String path) {
        // The spaces around the path keep it from also counting a longer path that starts with it.
        return server.log.stream().filter(l -> l.contains(" " + path + " ")).count();
    }

    /** Init, signIn of a new player, then the one-key dialog's "log in" link: the login dialog. */
    protected LoginDialog openLoginDialog() {
        // A new player's signIn opens the one-key register dialog first, and its "go_login_tv"
        // link is the only route to the login dialog.
        init();
        ZDSdkManager.getInstance().signIn(game);
        click(shown(OneKeyRegisterDialog.class), "go_login_tv");
        return shown(LoginDialog.class);
    }

    /** A valid ID card number of someone born on this day (yyyyMMdd). */
    protected static String idCard(String birth) {
        // Builds 17 digits: a fixed region code, the 8-digit birth date and a fixed sequence, with
        // the check digit appended at the end.
        String card = "110101" + birth + "123";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit is weighted by 2^(17-i) mod 11. For birth 19900101, the weighted sum of
            // 11010119900101123 is 126, and 126 mod 11 is 5.
            sum += (card.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        // Index 5 of the table is '7', giving 110101199001011237, the number PayJobTest types into
        // the real-name dialog.
        return card + "10X98765432".charAt(sum % 11);
    }
}
