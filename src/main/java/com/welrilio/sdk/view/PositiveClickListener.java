/*
 * Positive button handler: it calls the builder's positive callback when one is set, then
 * dismisses, so the callback runs while the dialog is still showing.
 */
package com.welrilio.sdk.view;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	PositiveClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.builder.positiveListener != null) {
			dialog.builder.positiveListener.onConfirm();
		}
		dialog.dismiss();
	}
}
