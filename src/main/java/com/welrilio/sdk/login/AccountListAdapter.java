/*
 * Feeds the LoginDialog account dropdown by reading rows directly from the dialog's accountList,
 * which LoginDialog.onCreate fills before the dropdown can open. Each row shows a username, a
 * select listener on the name and a delete listener on the icon, and both listeners carry that
 * row's UserInfo.
 */
package com.welrilio.sdk.login;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.utils.ResUtil;

final class AccountListAdapter extends BaseAdapter {

  /**
   * The owning dialog. It supplies the context used for inflation and resource lookup, and it
   * holds the shared accountList.
   */
  final LoginDialog dialog;

  AccountListAdapter(LoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final int getCount() {
    return dialog.accountList.size();
  }

  @Override
  public final Object getItem(final int position) {
    return dialog.accountList.get(position);
  }

  @Override
  public final long getItemId(final int position) {
    // The position doubles as the id, so ids shift when a row before them is removed.
    return position;
  }

  @Override
  public final View getView(int position, final View convertView, final ViewGroup parent) {
    ViewHolder viewHolder;
    View view;
    // A recycled row keeps its ViewHolder in the view tag, so the two findViewById lookups run
    // only when a row is first inflated.
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(dialog.context);
      view =
          inflater.inflate(ResUtil.getLayoutId(dialog.context, "welrilio_user_item"), parent, false);
      viewHolder = new ViewHolder(dialog);
      viewHolder.titleView =
          (TextView) view.findViewById(ResUtil.getViewId(dialog.context, "welrilio_username_tv"));
      viewHolder.iconView =
          (ImageView) view.findViewById(ResUtil.getViewId(dialog.context, "welrilio_delete_ib"));
      view.setTag(viewHolder);
    } else {
      view = convertView;
      viewHolder = (ViewHolder) view.getTag();
    }
    final UserInfo userInfo = dialog.accountList.get(position);
    viewHolder.titleView.setText(userInfo.getUsername());
    // Listeners are replaced on every bind. Otherwise a recycled view would still point at the
    // UserInfo and position of the row it showed before.
    viewHolder.titleView.setOnClickListener(new AccountConfirmListener(this, userInfo));
    viewHolder.iconView.setOnClickListener(new DeleteAccountClickListener(this, userInfo, position));
    return view;
  }
}
