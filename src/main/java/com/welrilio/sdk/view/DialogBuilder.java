/*
 * Collects the title, the message, both button texts and the positive callback, then passes itself
 * to a new ConfirmDialog in create(). Each setter returns this, so calls can be chained. The
 * dialog reads these fields directly, so any field left unset is null when the dialog shows.
 */
package com.welrilio.sdk.view;

import android.content.Context;

public final class DialogBuilder {

	private Context context;
	CharSequence title;
	CharSequence message;
	CharSequence negativeText;
	ConfirmCallback negativeListener;
	CharSequence positiveText;
	ConfirmCallback positiveListener;

	public DialogBuilder(Context ctx) {
		this.context = ctx;
	}

	public final ConfirmDialog create() {
		return new ConfirmDialog(this.context, this);
	}

	public final DialogBuilder setTitle(CharSequence charSequence) {
		this.title = charSequence;
		return this;
	}

	public final DialogBuilder setPositiveButton(CharSequence charSequence, ConfirmCallback onClickListener) {
		this.positiveText = charSequence;
		this.positiveListener = onClickListener;
		return this;
	}

	public final DialogBuilder setMessage(CharSequence charSequence) {
		this.message = charSequence;
		return this;
	}

	public final DialogBuilder setNegativeButton(CharSequence charSequence) {
		this.negativeText = charSequence;
		// The negative button never gets a callback, so clicking it only dismisses the dialog.
		this.negativeListener = null;
		return this;
	}
}
