package com.welrilio.sdk.login;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	final LoginDialog outer;
	TextView titleView;
	ImageView iconView;

	private ViewHolder(LoginDialog dialog)
	{
		outer = dialog;
	}

	ViewHolder(LoginDialog dialog, byte b)
	{
		this(dialog);
	}
}
