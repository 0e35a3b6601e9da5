/*
 * Carries out a confirmed deletion in three steps. It removes the user from the persistent
 * AccountStore, then removes the entry from the login dialog's in-memory list at the captured
 * position, then refreshes the adapter so the row disappears.
 */
package com.welrilio.sdk.login;

import android.content.Context;

import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.view.ConfirmCallback;

final class DeleteAccountConfirmListener implements ConfirmCallback
{
	final DeleteAccountClickListener parent;

	DeleteAccountConfirmListener(DeleteAccountClickListener clickListener)
	{
		parent = clickListener;
	}

	@Override
	public final void onConfirm()
	{
		Context context = parent.outer.dialog.context;
		UserInfo userInfo = parent.item;
		AccountStore.create(context).deleteUser(userInfo);
		parent.outer.dialog.accountList.remove(parent.position);
		parent.outer.notifyDataSetChanged();
	}
}
