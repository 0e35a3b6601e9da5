/*
 * Text field that shows a clear icon in its right drawable slot only while it has focus and holds
 * text, and empties itself when that icon is tapped. The constructor registers the view as its own
 * focus and text listener, so the icon follows both focus changes and edits. Setting another
 * OnFocusChangeListener would replace that link and the icon would stop reacting to focus. Taps
 * are matched against the icon's area in onTouchEvent.
 */
package com.welrilio.sdk.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welrilio.sdk.utils.ResUtil;

/**
 * 有清除按钮的EditText，此类已实现EditText和TextWatcher，
 * 使用时无需再设置监听
 */
public class EditTextWithClear extends EditText implements TextWatcher, View.OnFocusChangeListener {

	private Drawable clearIcon;
	private Context context;

	public EditTextWithClear(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
		this.context = context;
	}

	public EditTextWithClear(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Index 2 is the right drawable; one given in XML is used instead of the built-in delete
		// icon.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = this.getResources().getDrawable(ResUtil.getDrawableId(this.context, "welrilio_icon_delete"));
		}
		// setCompoundDrawables draws with the drawable's current bounds, so they must be set here
		// or the icon would have no size.
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	// 设置删除图标的显示与隐藏
	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// The left, top and bottom drawables are kept; only the right slot is swapped.
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
		if (hasFocus()) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				int x = (int) event.getX();
				int y = (int) event.getY();
				// A hit needs x to lie after the start of the right drawable area (the total right
				// padding includes the icon and its padding) and before the plain right padding
				// edge.
				boolean xis = x > getWidth() - getTotalPaddingRight() && x < getWidth() - getPaddingRight();
				int hh = getCompoundDrawables()[2].getBounds().height();
				// The icon is taken as vertically centred: with a height of 100 and an icon of 40,
				// y must lie strictly between 30 and 70.
				int fromh = (getHeight() - hh) / 2;
				int toh = fromh + hh;
				boolean yis = y > fromh && y < toh;
				if (xis && yis) {
					this.setText("");
					// The event is not passed to super, so EditText's own touch handling is
					// skipped for this tap.
					return false;
				}
			}
		}
		return super.onTouchEvent(event);
	}
}
