/*
 * Negative button handler: it runs the builder's negative callback if there is one, then always
 * dismisses the dialog.
 */
package com.welrilio.sdk.view;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {

	final ConfirmDialog dialog;

	NegativeClickListener(ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.builder.negativeListener != null) {
			dialog.builder.negativeListener.onConfirm();
		}
		dialog.dismiss();
	}
}
