/*
 * First registration step: collects a real name, ID card number and phone, validates them, and
 * opens AccountRegisterDialog with those values, or with nulls when the user skips. onCreate binds
 * the views and listeners, and onClick branches on which view was tapped. This dialog is not
 * dismissed when moving on to the next step.
 */
package com.welrilio.sdk.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrilio.sdk.base.BaseDialog;
import com.welrilio.sdk.utils.InputValidator;
import com.welrilio.sdk.utils.ResUtil;
import com.welrilio.sdk.utils.ToastUtil;

/**
 * "实名注册"
 */
public final class RealNameRegisterDialog extends BaseDialog implements View.OnClickListener {
    private EditText realNameEdit, idCardEdit, phoneEdit;
    private Button skipButton, nextButton;
    private ImageView backButton;

    /**
     * Trimmed copies of the inputs, refreshed on every Next tap.
     */
    private String realName, idCard, phone;

    /**
     * 打开实名信息填写对话框
     */
    public static void openRealName(Context context) {
        RealNameRegisterDialog dialog = new RealNameRegisterDialog(context);
        dialog.show();
    }

    private RealNameRegisterDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(context, "welrilio_dialog_register_rn_1");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == skipButton.getId()) {
            // Skipping passes null for all three real-name values, so the account request goes out
            // without them.
            AccountRegisterDialog.openRegister(context, null, null, null);
        } else if (view.getId() == nextButton.getId()) {
            realName = realNameEdit.getText().toString().trim();
            idCard = idCardEdit.getText().toString().trim();
            phone = phoneEdit.getText().toString().trim();

            // Checks run in order and stop at the first failure: empty name or ID, then empty
            // phone, then name format, then ID format. The phone only has to be non-empty.
            if (TextUtils.isEmpty(realName) || TextUtils.isEmpty(idCard)) {
                ToastUtil.def("姓名、身份证号码不能为空", context);
            } else if(TextUtils.isEmpty(phone)) {
                ToastUtil.def("手机号不能为空", context);
            } else if (!InputValidator.isValidRealName(realName)) {
                ToastUtil.centerL("姓名格式不合法\n长度应为2至6个汉字", context);
            } else if (!InputValidator.isValidIdCard(idCard)) {
                ToastUtil.centerL("身份证不合法，请输入正确的身份证号码", context);
            } else {
                /* 跳转到账号注册 */
                AccountRegisterDialog.openRegister(context, realName, idCard, phone);
            }
        } else if (view.getId() == backButton.getId()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realNameEdit = findViewByName("welrilio_real_name_et");
        idCardEdit = findViewByName("welrilio_id_card_et");
        phoneEdit = findViewByName("welrilio_tel_num_et");
        skipButton = findViewByName("welrilio_skip_btn");
        nextButton = findViewByName("welrilio_next_btn");
        backButton = findViewByName("welrilio_back_iv");

        TextView titleTv = findViewByName("welrilio_title_tv");
        titleTv.setText("用户注册");
        titleTv.getPaint().setFakeBoldText(true);

        skipButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
}
