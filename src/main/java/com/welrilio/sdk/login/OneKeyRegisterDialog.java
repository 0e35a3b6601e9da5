/*
 * Presents an account that ZDSdkManager has already generated and lets the user accept it.
 * onCreate loads the username, password and token and builds the agreement text with tappable
 * spans. When the agreement box is ticked, onClick tries to save a screenshot of the dialog,
 * stores the account, reports the registration, sets the one-key flag, clears the cached
 * credentials and passes a register-success result to ZDSdkManager. The other link returns to the
 * normal login flow.
 */
package com.welrilio.sdk.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welrilio.sdk.Constant;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseConfig;
import com.welrilio.sdk.base.BaseDialog;
import com.welrilio.sdk.storage.StoragePaths;
import com.welrilio.sdk.domain.SignInResult;
import com.welrilio.sdk.domain.ThirdParam;
import com.welrilio.sdk.task.GetLoginConfigTask;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.user.UserManager;
import com.welrilio.sdk.utils.LogUtil;
import com.welrilio.sdk.utils.PermissionUtil;
import com.welrilio.sdk.utils.ResUtil;
import com.welrilio.sdk.utils.ToastUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

public final class OneKeyRegisterDialog extends BaseDialog implements View.OnClickListener
{
	private TextView titleText;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private CheckBox protocolCheck;
	private TextView protocolText;
	private Button oneKeyButton;
	private TextView goLoginText;
	private String username;
	private String password;
	private String token;
	private ZDSdkManager sdkManager;
	/**
	 * Both permissions must be granted for the screenshot to be written directly as a file in the
	 * pictures directory.
	 */
	private String[] permissions =
	{
		"android.permission.WRITE_EXTERNAL_STORAGE",
		"android.permission.READ_EXTERNAL_STORAGE"
	};

	private OneKeyRegisterDialog(Context context)
	{
		super(context);
	}

	public static void showDialog(Context context)
	{
		new OneKeyRegisterDialog(context).show();
	}

	@Override
	protected final int getLayoutId()
	{
		return ResUtil.getLayoutId(context, "welrilio_dialog_onekey_register");
	}

	@Override
	public final void onClick(View view)
	{
		// Clicks on protocolText also arrive here but match neither branch, so they do nothing;
		// taps on its links go to the spans instead.
		if (view.getId() == oneKeyButton.getId())
		{
			if (!protocolCheck.isChecked())
			{
				String protocolTips = ResUtil.getStringByName(context, "welrilio_user_protocol_tips");
				ToastUtil.def(protocolTips, context);
			}
			else
			{
				// Save a screenshot of the generated account so the user keeps the credentials
				try
				{
					// Everything in this try is best effort: a failure only prints a trace, and
					// the registration below still runs. The drawing cache of the window's root
					// view holds the dialog as currently drawn, including the shown credentials.
					View rootView = getWindow().getDecorView().getRootView();
					rootView.setDrawingCacheEnabled(true);
					rootView.buildDrawingCache();
					Bitmap drawingCache = rootView.getDrawingCache();
					Date date = new Date(System.currentTimeMillis());
					// The file is named from the current time to the second plus ".JPG". Two saves
					// within the same second therefore reuse the same file, and the second
					// overwrites the first.
					String fileName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(date) + ".JPG";
					LinkedList<String> permissionList = new LinkedList<>(Arrays.asList(permissions));
					// Without the permissions, API level Q and later insert the image through
					// MediaStore instead, and older releases save nothing.
					if (PermissionUtil.allPermissionsGranted(context, permissionList))
					{
						File directory = new File(StoragePaths.getPicDirectory());
						if (!directory.exists())
							directory.mkdirs();
						LogUtil.log("save screenshot dir is " + directory.getAbsolutePath());
						File picFile = new File(directory, fileName);
						if (!picFile.exists())
							picFile.createNewFile();
						LogUtil.log("screenshot file is " + picFile.getAbsolutePath());
						try (BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(picFile))) {
							drawingCache.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
							outputStream.flush();
						}
						// The scan broadcast makes the new file appear in the gallery.
						Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
						mediaScanIntent.setData(Uri.fromFile(picFile));
						context.sendBroadcast(mediaScanIntent);
						ToastUtil.defL("账号已截图保存至手机相册", context);
					}
					else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					{
						// The title and the description are both the app id followed by the file
						// name.
						MediaStore.Images.Media.insertImage(getContext().getContentResolver(),
								drawingCache, BaseConfig.appId + fileName, BaseConfig.appId + fileName);
						ToastUtil.defL("账号已截图保存至手机相册。", context);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				// Runs whether or not a screenshot was saved. The account is stored with the
				// current time as its last login.
				UserInfo userInfo = new UserInfo();
				userInfo.setUsername(username);
				userInfo.setPassword(password);
				userInfo.setAccessToken(token);
				userInfo.setLastLoginTime(System.currentTimeMillis());
				userInfo.setPlatform("welrilio");
				UserManager.saveUserInfo(context, userInfo);
				// This result carries only the token, the register-success code and a message. It
				// is passed on only after the flag is set, the cache is cleared and the dialog is
				// dismissed.
				SignInResult signInResult = new SignInResult();
				signInResult.setAccessToken(token);
				signInResult.setStateCode(Constant.CODE_REGISTER_SUCCESS);
				signInResult.setMsg("注册成功");
				ThirdParam param = ThirdParam.newInstance();
				param.setType("onekey");
				param.setUsername(username);
				// Reports the registration to ThirdOperation as type "onekey" with the username.
				ThirdOperation.getInstance().onRegister(context, param);
				OneKeyFlagStore.markOneKeyDone(context);
				sdkManager.clearOneKeyCache(context);
				dismiss();
				sdkManager.onPreSignInSuccess(signInResult);
			}
		}
		else if (view.getId() == goLoginText.getId())
		{
			// Leaving this way stores nothing and does not set the one-key flag.
			new GetLoginConfigTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			dismiss();
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		titleText = findViewByName("welrilio_title_tv");
		usernameEdit = findViewByName("welrilio_username_et");
		passwordEdit = findViewByName("welrilio_password_et");
		protocolCheck = findViewByName("welrilio_protocol_cb");
		protocolText = findViewByName("welrilio_user_protocol_tv");
		SpannableString protocolContent = new SpannableString("我已详细阅读并同意《用户服务协议》和《隐私政策》");
		// The ranges index the 24-character text: 9 to 17 covers 《用户服务协议》 (indices 9 to 16), and
		// 18 to 24 covers 《隐私政策》 (18 to 23). Changing the text means recomputing them.
		protocolContent.setSpan(new OneKeyAgreementSpan(this), 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolContent.setSpan(new ForegroundColorSpan(Color.parseColor("#00ff00")), 9, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolContent.setSpan(new OneKeyPrivacySpan(this), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolContent.setSpan(new ForegroundColorSpan(Color.parseColor("#00ff00")), 18, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolText.setText(protocolContent);
		protocolText.setMovementMethod(LinkMovementMethod.getInstance());
		protocolText.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
		oneKeyButton = findViewByName("welrilio_onekey_btn");
		goLoginText = findViewByName("welrilio_go_login_tv");
		// sdkManager and the credentials are set only here, so onClick depends on onCreate having
		// run. onClick saves these fields, not whatever is in the edit texts.
		sdkManager = ZDSdkManager.getInstance();
		username = sdkManager.getOnekeyUsername();
		password = sdkManager.getOnekeyPassword();
		token = sdkManager.getOnekeyToken();
		titleText.setText("用户注册");
		usernameEdit.setText(username);
		passwordEdit.setText(password);
		protocolText.setOnClickListener(this);
		oneKeyButton.setOnClickListener(this);
		goLoginText.setOnClickListener(this);
	}
}
