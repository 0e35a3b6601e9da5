/*
 * Asks the user to confirm deleting one saved account, with its username shown in orange in the
 * message. The deletion itself runs in DeleteAccountConfirmListener, which reads this listener's
 * adapter, item and position.
 */
package com.welrilio.sdk.login;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.view.DialogBuilder;

final class DeleteAccountClickListener implements View.OnClickListener
{
	final AccountListAdapter outer;
	final UserInfo item;
	/**
	 * Row index in the dialog's account list, captured when this listener was created.
	 */
	final int position;

	DeleteAccountClickListener(AccountListAdapter adapter, UserInfo userInfo, int pos)
	{
		outer = adapter;
		item = userInfo;
		position = pos;
	}

	@Override
	public final void onClick(View view)
	{
		DialogBuilder builder = new DialogBuilder(outer.dialog.context);
		Spanned message = Html.fromHtml("您确定删除账号<font color='#FD8D20'>" + item.getUsername() + "</font>吗？");
		builder.setTitle("提示")
				.setMessage(message)
				.setPositiveButton("删除", new DeleteAccountConfirmListener(this))
				.setNegativeButton("取消")
				.create()
				.show();
	}
}
