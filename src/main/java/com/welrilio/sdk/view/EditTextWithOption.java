/*
 * Text field with a fixed down-arrow icon in its right drawable slot that calls an
 * OptionClickListener when the icon is tapped. The arrow replaces any right drawable given in XML
 * and always stays visible. Taps elsewhere get the normal EditText handling. The listener is
 * optional and can be set or replaced at any time.
 */
package com.welrilio.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.welrilio.sdk.utils.ResUtil;

public class EditTextWithOption extends EditText {

	private Drawable arrowIcon;
	private Context context;
	private OptionClickListener optionListener;

	public EditTextWithOption(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
		this.context = context;
	}

	public EditTextWithOption(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		arrowIcon = this.getResources().getDrawable(ResUtil.getDrawableId(this.context, "welrilio_icon_keyboard_arrow_down"));
		arrowIcon.setBounds(0, 0, arrowIcon.getIntrinsicWidth(), arrowIcon.getIntrinsicHeight());
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], arrowIcon, getCompoundDrawables()[3]);
	}
	
	public final void setOptionListener(OptionClickListener listener) {
		this.optionListener = listener;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Drawable d = getCompoundDrawables()[2];
			if (d != null) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// This is the same hit test as in the clear field; for example, a height of 90 and
				// an icon of 30 give a hit when 30 < y < 60.
				boolean xis = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
				int hh = getCompoundDrawables()[2].getBounds().height();
				int fromh = (getHeight() - hh) / 2;
				int toh = fromh + hh;
				boolean yis = y > fromh && y < toh;
				if (xis && yis) {
					if (optionListener != null) {
						optionListener.onOptionClick();
					}
					// super is not called, so an icon tap gets no EditText handling, even when no
					// listener is set.
					return false;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
