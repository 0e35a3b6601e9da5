/*
 * Manual registration form in which the user chooses a username and enters the password twice.
 * onClick requires the agreement box to be ticked, then trims and validates all three inputs, and
 * starts RegisterTask with this dialog only when every check passes. The back icon just closes the
 * dialog. onCreate builds the agreement text with tappable spans handled by RegisterAgreementSpan
 * and RegisterPrivacySpan.
 */
package com.welrilio.sdk.login;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilio.sdk.base.BaseDialog;
import com.welrilio.sdk.utils.InputValidator;
import com.welrilio.sdk.utils.ResUtil;
import com.welrilio.sdk.utils.ToastUtil;

public final class RegisterDialog extends BaseDialog implements View.OnClickListener
{
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText repasswordEdit;
	private CheckBox protocolCheck;
	private TextView protocolText;
	private Button registerButton;
	private ImageView backIcon;
	/**
	 * Package-visible, and set from the trimmed inputs on every register tap before RegisterTask
	 * starts.
	 */
	String username;
	String password;
	private String repassword;

	private RegisterDialog(Context context)
	{
		super(context);
	}

	public static void showDialog(Context context)
	{
		new RegisterDialog(context).show();
	}

	@Override
	protected final int getLayoutId()
	{
		return ResUtil.getLayoutId(context, "welrilio_dialog_register");
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() == registerButton.getId())
		{
			// The agreement is checked before any input is read, so an unticked box hides every
			// other error.
			if (!protocolCheck.isChecked())
			{
				String protocolTips = ResUtil.getStringByName(context, "welrilio_user_protocol_tips");
				ToastUtil.def(protocolTips, context);
			}
			else
			{
				username = usernameEdit.getText().toString().trim();
				password = passwordEdit.getText().toString().trim();
				repassword = repasswordEdit.getText().toString().trim();
				// Any empty field gives one generic toast. After that the order is username
				// format, then both password formats, then equality, each stopping at the first
				// failure. For example, matching passwords that both fail the format get the
				// format toast, not the mismatch toast.
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(repassword))
				{
					if (!InputValidator.isValidUsername(username))
					{
						ToastUtil.centerL("账号不合法\n账号为4-50位字母或数字的组合", context);
					}
					else if (!InputValidator.isValidPassword(password) || !InputValidator.isValidPassword(repassword))
					{
						ToastUtil.centerL("密码不合法\n密码至少8位且必须是字母和数字组合", context);
					}
					else if (!password.equals(repassword))
					{
						ToastUtil.def("两次输入的密码不一致", context);
					}
					else
					{
						new RegisterTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
				else
				{
					ToastUtil.def("账号或密码不能为空", context);
				}
			}
		}
		else if (view.getId() == backIcon.getId())
		{
			// Back only closes the dialog and saves nothing.
			dismiss();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		usernameEdit = findViewByName("welrilio_username_et");
		passwordEdit = findViewByName("welrilio_password_et");
		repasswordEdit = findViewByName("welrilio_repassword_et");
		protocolCheck = findViewByName("welrilio_protocol_cb");
		protocolText = findViewByName("welrilio_user_protocol_tv");
		SpannableString protocolContent = new SpannableString("我已详细阅读并同意《用户服务协议》和《隐私政策》");
		// Same ranges as OneKeyRegisterDialog: in the 24-character text, 9 to 17 covers 《用户服务协议》
		// and 18 to 24 covers 《隐私政策》. Each link also has a green colour span over the same range.
		protocolContent.setSpan(new RegisterAgreementSpan(this), 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolContent.setSpan(new ForegroundColorSpan(Color.parseColor("#00ff00")), 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolContent.setSpan(new RegisterPrivacySpan(this), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolContent.setSpan(new ForegroundColorSpan(Color.parseColor("#00ff00")), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolText.setText(protocolContent);
		// The spans receive taps only with LinkMovementMethod, and the transparent highlight keeps
		// a tapped link from staying tinted.
		protocolText.setMovementMethod(LinkMovementMethod.getInstance());
		protocolText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
		registerButton = findViewByName("welrilio_register_btn");
		backIcon = findViewByName("welrilio_back_iv");
		TextView titleView = findViewByName("welrilio_title_tv");
		titleView.setText("用户注册");
		titleView.getPaint().setFakeBoldText(true);
		// Clicks on protocolText reach onClick but match neither branch there.
		protocolText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
	}
}
