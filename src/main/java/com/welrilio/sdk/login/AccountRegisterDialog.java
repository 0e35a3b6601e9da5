/*
 * Collects a username and a password typed twice, checks them locally, and starts an
 * AccountRegisterTask that sends them along with any real-name data. openRegister stores the real
 * name, ID card and phone in the dialog before showing it. onCreate reads those values back and
 * binds the views, and onClick validates the input and launches the task, which reads this
 * dialog's package-private fields. Two clickable spans in the agreement line below the form open
 * the service agreement page and the privacy page.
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

/**
 * "账号注册"
 */
public final class AccountRegisterDialog extends BaseDialog implements View.OnClickListener {
    private EditText usernameEdit, passwordEdit, rePasswordEdit;
    private CheckBox protocolCheckBox;
    private TextView protocolText;
    private Button registerButton;
    private ImageView backButton;

    /**
     * Package-private so that AccountRegisterTask can read them. The three real-name values stay
     * null when the user skipped the real-name step.
     */
    String realName, idCard, telNum;
    String username, password;
    private String rePassword;

    /**
     * 打开账号注册对话框，并带上实名信息
     */
    public static void openRegister(Context ctx, String realName, String idCard, String telNum) {
        AccountRegisterDialog dialog = new AccountRegisterDialog(ctx);
        // The values must be stored before show(), because getValue reads them back in onCreate,
        // which runs on the first show().
        dialog.putValue("real_name", realName);
        dialog.putValue("id_card", idCard);
        dialog.putValue("tel_num", telNum);
        dialog.show();
    }

    private AccountRegisterDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return ResUtil.getLayoutId(context, "welrilio_dialog_register");
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == registerButton.getId()) {
            username = usernameEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            rePassword = rePasswordEdit.getText().toString().trim();

            // Checks run in order and only the first failing one shows a toast, so an empty
            // confirmation field reports emptiness before any format or mismatch check.
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(rePassword)) {
                ToastUtil.def("用户名或密码不能为空", context);
            } else if (!InputValidator.isValidUsername(username)) {
                ToastUtil.centerL("账号不合法\n账号为4-50位字母或数字的组合", context);
            } else if (!InputValidator.isValidPassword(password) || !InputValidator.isValidPassword(rePassword)) {
                ToastUtil.centerL("密码不合法\n密码至少8位且必须是字母和数字组合", context);
            } else if (!password.equals(rePassword)) {
                ToastUtil.def("两次输入的密码不一致", context);
            } else if (!protocolCheckBox.isChecked()) {
                ToastUtil.def(ResUtil.getStringByName(context, "welrilio_user_protocol_tips"), context);
            } else {
                // Runs on the shared thread pool rather than AsyncTask's default serial executor,
                // so it does not queue behind other tasks. The task reads the username and
                // password fields that were set just above.
                AccountRegisterTask task = new AccountRegisterTask(this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
        } else if (view.getId() == backButton.getId()) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realName = getValue("real_name");
        idCard = getValue("id_card");
        telNum = getValue("tel_num");

        usernameEdit = findViewByName("welrilio_username_et");
        passwordEdit = findViewByName("welrilio_password_et");
        rePasswordEdit = findViewByName("welrilio_repassword_et");
        protocolCheckBox = findViewByName("welrilio_protocol_cb");
        protocolText = findViewByName("welrilio_user_protocol_tv");
        SpannableString ss = new SpannableString("我已详细阅读并同意《用户服务协议》和《隐私政策》");
        // The offsets index the string above: characters 9 to 16 are the bracketed
        // service-agreement title and 18 to 23 the bracketed privacy title, with end offsets 17
        // and 24 exclusive. Any edit to the text means recomputing them.
        ss.setSpan(new UserProtocolSpan(this), 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00ff00")), 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new PrivacyPolicySpan(this), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#00ff00")), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolText.setText(ss);
        // LinkMovementMethod is what passes taps on the text to the spans' onClick methods. The
        // transparent highlight hides the pressed-link background.
        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));

        registerButton = findViewByName("welrilio_register_btn");
        backButton = findViewByName("welrilio_back_iv");

        TextView titleTv = findViewByName("welrilio_title_tv");
        titleTv.setText("用户注册");
        titleTv.getPaint().setFakeBoldText(true);

        protocolText.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
}
