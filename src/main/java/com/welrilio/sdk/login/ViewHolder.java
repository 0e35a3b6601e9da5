/*
 * Holds a row's title and icon views, along with a reference to the owning LoginDialog.
 */
package com.welrilio.sdk.login;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	final LoginDialog outer;
	TextView titleView;
	ImageView iconView;

	ViewHolder(LoginDialog dialog)
	{
		outer = dialog;
	}
}
