/*
 * Handles a tap on a saved-account row. It copies that account's username and password into the
 * login dialog's inputs, closes the account popup, then tells LoginDialog that a choice was made.
 */
package com.welrilio.sdk.login;

import android.view.View;

import com.welrilio.sdk.user.UserInfo;

final class AccountConfirmListener implements View.OnClickListener
{
	final AccountListAdapter outer;
	final UserInfo item;

	AccountConfirmListener(AccountListAdapter adapter, UserInfo userInfo)
	{
		outer = adapter;
		item = userInfo;
	}

	@Override
	public final void onClick(View view)
	{
		outer.dialog.usernameInput.setText(item.getUsername());
		outer.dialog.passwordInput.setText(item.getPassword());
		outer.dialog.userPopup.dismiss();
		LoginDialog.onAccountSelected(outer.dialog);
	}
}
