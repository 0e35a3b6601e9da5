/*
 * Underline-free clickable span over the agreement title in RegisterDialog. A tap makes the
 * TextView's highlight transparent so no tint lingers, then opens the agreement page in
 * W_ProtocolActivity.
 */
package com.welrilio.sdk.login;

import android.view.View;
import android.widget.TextView;

import com.welrilio.sdk.view.NoUnderlineSpan;

final class RegisterAgreementSpan extends NoUnderlineSpan
{
	final RegisterDialog outer;

	RegisterAgreementSpan(RegisterDialog dialog)
	{
		outer = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		TextView textView = (TextView) view;
		textView.setHighlightColor(outer.context.getResources().getColor(android.R.color.transparent));
		W_ProtocolActivity.open(outer.context, "https://mycenter.sdk.example/legal_m.html", "用户服务协议");
	}
}
