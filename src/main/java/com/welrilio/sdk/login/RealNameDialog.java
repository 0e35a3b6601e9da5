/*
 * Collects a real name, ID number and phone number after sign-in. Skipping, or a successful
 * binding, ends in finishSignIn, which reports success to ZDSdkManager and dismisses every dialog
 * through DialogManager. Confirm validates the input first, then hands this dialog to
 * BindIdCardTask, which reads realName, idCard, telNum and signInResult from it. Back refuses
 * entry and restarts login through GetLoginConfigTask.
 */
package com.welrilio.sdk.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseDialog;
import com.welrilio.sdk.base.manager.DialogManager;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.task.GetLoginConfigTask;
import com.welrilio.sdk.utils.InputValidator;
import com.welrilio.sdk.utils.ResUtil;
import com.welrilio.sdk.utils.ToastUtil;

public final class RealNameDialog extends BaseDialog implements View.OnClickListener
{
	private EditText realNameEdit;
	private EditText idCardEdit;
	private EditText telEdit;
	private Button skipButton;
	private Button confirmButton;
	private ImageView backIcon;
	/**
	 * Package-visible and filled in onClick just before BindIdCardTask starts, because that task
	 * reads them.
	 */
	String realName;
	String idCard;
	String telNum;
	SignInResult signInResult;

	private RealNameDialog(Context context, SignInResult signInResult)
	{
		super(context);
		this.signInResult = signInResult;
	}

	public static void showDialog(Context context, SignInResult result)
	{
		new RealNameDialog(context, result).show();
	}

	/**
	 * Static so that BindIdCardTask can call it without holding the dialog.
	 */
	static void finishSignIn()
	{
		ZDSdkManager.getInstance().onSignInSuccess();
		DialogManager.getInstance().dismissAll();
	}

	@Override
	protected final int getLayoutId()
	{
		return ResUtil.getLayoutId(context, "welrilio_dialog_realname_registration");
	}

	@Override
	public final void onClick(View view)
	{
		if (view.getId() == skipButton.getId())
		{
			// Skipping completes sign-in without any binding.
			finishSignIn();
			dismiss();
		}
		else if (view.getId() == confirmButton.getId())
		{
			realName = realNameEdit.getText().toString().trim();
			idCard = idCardEdit.getText().toString().trim();
			telNum = telEdit.getText().toString().trim();
			// The checks run in order and stop at the first problem: empty name or ID, then empty
			// phone, then name format, then ID format. The phone number is checked only for
			// emptiness.
			if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard))
			{
				ToastUtil.def("姓名、身份证号码不能为空", context);
			}
			else if (TextUtils.isEmpty(telNum))
			{
				ToastUtil.def("手机号不能为空", context);
			}
			else if (!InputValidator.isValidRealName(realName))
			{
				ToastUtil.centerL("姓名格式不合法\n长度应为2至6个汉字", context);
			}
			else if (!InputValidator.isValidIdCard(idCard))
			{
				ToastUtil.centerL("身份证不合法，请输入正确的身份证号码", context);
			}
			else
			{
				new BindIdCardTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
		else if (view.getId() == backIcon.getId())
		{
			// Going back does not sign in: login restarts and this dialog closes.
			ToastUtil.centerL("对不起，未实名登记用户不能进入游戏", context);
			new GetLoginConfigTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			dismiss();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		realNameEdit = findViewByName("welrilio_real_name_et");
		idCardEdit = findViewByName("welrilio_id_card_et");
		telEdit = findViewByName("welrilio_tel_num_et");
		skipButton = findViewByName("welrilio_skip_btn");
		confirmButton = findViewByName("welrilio_confirm_btn");
		backIcon = findViewByName("welrilio_back_iv");
		TextView titleView = findViewByName("welrilio_title_tv");
		titleView.setText("实名登记");
		titleView.getPaint().setFakeBoldText(true);
		skipButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
	}
}
