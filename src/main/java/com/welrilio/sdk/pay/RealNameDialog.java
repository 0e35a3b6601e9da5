/*
 * Collects the real name, ID card number and phone before payment and submits them through
 * BindIdCardTask. That task reads this dialog's package-private fields and, on success, goes on to
 * the pay config for the held order. Closing the dialog skips binding and tells the user that
 * unregistered users cannot pay.
 */
package com.welrilio.sdk.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilio.sdk.base.BaseDialog;
import com.welrilio.sdk.domain.Order;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.utils.InputValidator;
import com.welrilio.sdk.utils.ResUtil;
import com.welrilio.sdk.utils.ToastUtil;

public final class RealNameDialog extends BaseDialog implements android.view.View.OnClickListener {
	SignInResult signInResult;
	Order order;
	
	/**
	 * These are filled in onClick just before BindIdCardTask starts, and that task's
	 * doInBackground reads them.
	 */
	String realName, phone, idCard;
	
	private EditText nameEt, idCardEt, phoneEt;
	private Button confirmBtn;
	private ImageView closeIv;

	/**
	 * The constructor is private, so callers go through showDialog, which creates and shows the
	 * dialog in one step.
	 */
	private RealNameDialog(Context context, SignInResult signInResult, Order order) {
		super(context);
		
		this.signInResult = signInResult;
		this.order = order;
	}
	
	public static void showDialog(Context context, SignInResult signInResult, Order order){
		new RealNameDialog(context, signInResult, order).show();
	}

	@Override
	protected final int getLayoutId() {
		return ResUtil.getLayoutId(context, "welrilio_dialog_realname_registration_on_pre_pay");
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		nameEt = findViewByName("welrilio_real_name_et");
		idCardEt = findViewByName("welrilio_id_card_et");
		phoneEt = findViewByName("welrilio_tel_num_et");
		confirmBtn = findViewByName("welrilio_confirm_btn");
		closeIv = findViewByName("welrilio_close_iv");
		
		TextView titleTv = findViewByName("welrilio_title_tv");
		titleTv.setText("实名登记");
		titleTv.getPaint().setFakeBoldText(true);
		
		confirmBtn.setOnClickListener(this);
		closeIv.setOnClickListener(this);
	}

	@Override
	public final void onClick(View v) {
		if(v.getId() == confirmBtn.getId()){
			realName = nameEt.getText().toString().trim();
			idCard = idCardEt.getText().toString().trim();
			phone = phoneEt.getText().toString().trim();
			
			// The checks run in order and stop at the first failure: name and ID empty, phone
			// empty, name format, then ID format. The phone is only required to be non-empty.
			// Example: a valid name with an empty phone shows the phone message and sends nothing.
			if(TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)){
				ToastUtil.def("姓名、身份证号码不能为空", context);
				return;
			}
			
			if(TextUtils.isEmpty(phone)){
				ToastUtil.def("手机号不能为空", context);
				return;
			}
			
			if(!InputValidator.isValidRealName(realName)){
				ToastUtil.centerL("姓名格式不合法\n长度应为2至6个汉字", context);
				return;
			}
			
			if(!InputValidator.isValidIdCard(idCard)){
				ToastUtil.centerL("身份证不合法，请输入正确的身份证号码", context);
				return;
			}

			new BindIdCardTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}else if(v.getId() == closeIv.getId()){
			ToastUtil.defL("未实名用户不能充值", context);
			// The dialog closes without binding, so this payment does not continue.
			dismiss();
		}
	}

}
