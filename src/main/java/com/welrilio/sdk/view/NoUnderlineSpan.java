/*
 * Clickable span that does nothing when clicked and draws its text without the usual underline.
 */
package com.welrilio.sdk.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderlineSpan extends ClickableSpan {
	@Override
	public void onClick(View widget) {

	}
	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
