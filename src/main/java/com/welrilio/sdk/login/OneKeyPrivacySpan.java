/*
 * Underline-free clickable span over the privacy-policy title in OneKeyRegisterDialog. A tap opens
 * that policy page in W_ProtocolActivity.
 */
package com.welrilio.sdk.login;

import android.view.View;

import com.welrilio.sdk.view.NoUnderlineSpan;

final class OneKeyPrivacySpan extends NoUnderlineSpan
{
	final OneKeyRegisterDialog outer;

	OneKeyPrivacySpan(OneKeyRegisterDialog dialog)
	{
		outer = dialog;
	}

	@Override
	public final void onClick(View view)
	{
		W_ProtocolActivity.open(outer.context, "https://mycenter.sdk.example/privacy_policy.html", "隐私政策");
	}
}
