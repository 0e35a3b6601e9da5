/*
 * Shows a two-button confirmation dialog whose texts and callbacks come from the DialogBuilder it
 * keeps. The views are looked up by resource name in onCreate, which runs on the first show(), so
 * the builder's values are read then rather than at construction. Each button gets a listener that
 * holds this dialog and reads its callback from builder at click time. The builder field is
 * package-private so those listeners can reach it.
 */
package com.welrilio.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.welrilio.sdk.utils.ResUtil;

public final class ConfirmDialog extends Dialog {

	private Context context;
	DialogBuilder builder;
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;

	ConfirmDialog(Context ctx, DialogBuilder builder) {
		super(ctx, ResUtil.getStyleId(ctx, "welrilioBaseDialogTheme"));
		this.context = ctx;
		this.builder = builder;
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(ResUtil.getLayoutId(context, "welrilio_dialog_custom"));
		titleView = (TextView) this.findViewById(ResUtil.getViewId(context, "welrilio_title_tv"));
		messageView = (TextView) this.findViewById(ResUtil.getViewId(context, "welrilio_msg_tv"));
		positiveButton = (Button) this.findViewById(ResUtil.getViewId(context, "welrilio_pos_btn"));
		negativeButton = (Button) this.findViewById(ResUtil.getViewId(context, "welrilio_neg_btn"));
		this.titleView.setText(this.builder.title);
		this.messageView.setText(this.builder.message);
		this.negativeButton.setText(this.builder.negativeText);
		this.negativeButton.setOnClickListener(new NegativeClickListener(this));
		this.positiveButton.setText(this.builder.positiveText);
		this.positiveButton.setOnClickListener(new PositiveClickListener(this));
	}
}
