/*
 * Callback that the dialog's button listeners run just before the dialog dismisses itself.
 */
package com.welrilio.sdk.view;

public interface ConfirmCallback {
    public void onConfirm();
}
