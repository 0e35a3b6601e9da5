/*
 * Username and password login dialog for the SDK. showDialog stores the platform string and
 * register page in the BaseDialog value store. onCreate reads them back, binds views, prefills the
 * last welrilio account and loads the dropdown list, and onClick then dispatches back, login,
 * register, WeChat and find-password clicks. A login click fills username and password and then
 * starts LoginTask, which reads those two fields in the background. The option button on the
 * username input toggles a PopupWindow listing accountList, and userPopup itself serves as the
 * open/closed flag.
 */
package com.welrilio.sdk.login;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welrilio.sdk.Constant;
import com.welrilio.sdk.ThirdOperation;
import com.welrilio.sdk.ZDSdkManager;
import com.welrilio.sdk.base.BaseDialog;
import com.welrilio.sdk.user.UserInfo;
import com.welrilio.sdk.account.store.AccountStore;
import com.welrilio.sdk.utils.DensityUtil;
import com.welrilio.sdk.utils.InputValidator;
import com.welrilio.sdk.utils.ResUtil;
import com.welrilio.sdk.utils.ToastUtil;
import com.welrilio.sdk.view.EditTextWithClear;
import com.welrilio.sdk.view.EditTextWithOption;
import com.welrilio.sdk.view.OptionClickListener;

import java.util.LinkedList;

public final class LoginDialog extends BaseDialog
    implements View.OnClickListener, OptionClickListener {

  /**
   * Raw value passed to showDialog. onCreate checks it for the substring "weixin" to decide
   * whether to show WeChat login.
   */
  private String loginPlatform;
  /**
   * Compared with "70th" to choose which registration screen the register button opens.
   */
  private String registerPage;

  private ImageView backView;
  private TextView titleView;
  EditTextWithOption usernameInput;
  EditTextWithClear passwordInput;
  private Button loginButton;
  private Button registerButton;
  private View weixinLoginItem;
  private View findPassItem;
  private TextView separateView;

  /**
   * Trimmed inputs captured on the login click. LoginTask reads them off the UI thread, so they
   * must be set before the task is started.
   */
  String username;
  String password;
  /**
   * Welrilio accounts, newest first, loaded once in onCreate. AccountListAdapter indexes into this
   * list directly.
   */
  LinkedList<UserInfo> accountList;
  /**
   * Non-null while the dropdown counts as open. onOptionClick builds a popup only when this is
   * null.
   */
  PopupWindow userPopup;

  /**
   * Time of the last WeChat click in milliseconds, used to ignore repeated taps that come within 2
   * seconds.
   */
  private long lastWeixinClickTime = 0;

  private LoginDialog(Context context) {
    super(context);
  }

  public static void showDialog(Context context, String loginPlatform, String registerPage) {
    // putValue must come before show(), because Dialog.show() runs onCreate, which reads these
    // values back with getValue.
    LoginDialog dialog = new LoginDialog(context);
    dialog.putValue("login_platform", loginPlatform);
    dialog.putValue("register_page", registerPage);
    dialog.show();
  }

  @Override
  protected final int getLayoutId() {
    return ResUtil.getLayoutId(context, "welrilio_dialog_login");
  }

  /**
   * 点击输入框的“选项”按钮，弹出/关闭 子斗账号列表。
   */
  @Override
  public final void onOptionClick() {
    // The first click builds and shows a fresh popup, and the next click dismisses it. With no
    // saved accounts, only a toast appears and no popup is kept.
    if (userPopup == null) {
      if (accountList.isEmpty()) {
        ToastUtil.def("没有更多账号", context);
        return;
      }
      LayoutInflater inflater = LayoutInflater.from(context);
      View userView = inflater.inflate(ResUtil.getLayoutId(context, "welrilio_user_list"), null);
      ListView listView = (ListView) userView.findViewById(ResUtil.getViewId(context, "welrilio_lv_user"));
      listView.setAdapter(new AccountListAdapter(this));
      float density = DensityUtil.getDensity(context);
      // The height is 150dp converted to pixels, for example 300px at density 2.0. The width
      // equals the username field, so the list lines up under it.
      int height = (int) (150 * density);
      userPopup = new PopupWindow(userView, usernameInput.getWidth(), height);
      userPopup.showAsDropDown(usernameInput, 0, 0);
    } else {
      userPopup.dismiss();
      userPopup = null;
    }
  }

  /**
   * 选中账号后弹窗已关闭，置空以便下次点击重新弹出
   */
  static void onAccountSelected(LoginDialog dialog) {
    dialog.userPopup = null;
  }

  @Override
  public final void onClick(final View v) {
    // Before closing, offers the one-key register dialog when a one-key username and password both
    // exist but the one-key flag is not yet set.
    if (v.getId() == backView.getId()) {

      boolean hasOneKeyUser = OneKeyFlagStore.isOneKeyDone(context);
      String username = ZDSdkManager.getInstance().getOnekeyUsername();
      String password = ZDSdkManager.getInstance().getOnekeyPassword();

      if (!hasOneKeyUser && !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
        OneKeyRegisterDialog.showDialog(context);
      }
      dismiss();
    } else if (v.getId() == loginButton.getId()) {
      // Both values are trimmed, so leading and trailing spaces in a password are removed before
      // validation and login.
      username = usernameInput.getText().toString().trim();
      password = passwordInput.getText().toString().trim();
      if (TextUtils.isEmpty(username)) {
        ToastUtil.def("用户名不能为空", context);
      } else if (TextUtils.isEmpty(password)) {
        ToastUtil.def("密码不能为空", context);
      } else {
        // The empty checks run first so that each toast names a single problem. Only the username
        // format is validated here.
        if (!InputValidator.isValidUsername(username)) {
          ToastUtil.def("用户名不合法\n用户名为4-50位字母或数字组合", context);
        } else {
          // Runs on the thread pool executor, so the task does not queue behind other AsyncTasks
          // on the default serial executor.
          new LoginTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
      }
    } else if (v.getId() == registerButton.getId()) {

      // Any other value, including null, opens the normal register dialog.
      if ("70th".equals(this.registerPage)) {
        RealNameRegisterDialog.openRealName(context);
      } else {
        RegisterDialog.showDialog(context);
      }
    } else if (v.getId() == weixinLoginItem.getId()) {

      long now = System.currentTimeMillis();
      // A tap within 2000 ms of the previous one only refreshes the timestamp, so steady tapping
      // keeps extending the window. For taps at 0, 1500 and 3000 ms, only the first sends a
      // request.
      if (now - lastWeixinClickTime < 2000) {
        lastWeixinClickTime = now;
      } else {
        lastWeixinClickTime = now;
        IWXAPI wxApi = ThirdOperation.getInstance().getWXApi();
        if (wxApi == null) {
          ToastUtil.def("微信初始化失败", context);
        } else {

          if (wxApi.isWXAppInstalled()) {
            // Asks the installed WeChat app for user-info authorization. sendReq returns without
            // waiting for the result.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
          } else {
            ToastUtil.def("未安装微信，不能使用微信登录", context);
          }
        }
      }
    } else if (v.getId() == findPassItem.getId()) {

      W_WebCenterActivity.start(context, Constant.W_TYPE_FINDPASS);
    }
  }

  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    loginPlatform = this.getValue("login_platform");
    registerPage = this.getValue("register_page");

    // findViewByName looks views up by resource name, so the layout must define every one of these
    // ids.
    backView = findViewByName("welrilio_back_iv");
    titleView = findViewByName("welrilio_title_tv");
    usernameInput = findViewByName("welrilio_username_et");
    passwordInput = findViewByName("welrilio_password_et");
    loginButton = findViewByName("welrilio_login_btn");
    registerButton = findViewByName("welrilio_register_btn");
    weixinLoginItem = findViewByName("welrilio_weixin_login_item");
    findPassItem = findViewByName("welrilio_findpass_item");
    separateView = findViewByName("welrilio_separate_view1");

    titleView.setText("用户登录");
    usernameInput.setOptionListener(this);

    backView.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    registerButton.setOnClickListener(this);
    weixinLoginItem.setOnClickListener(this);
    findPassItem.setOnClickListener(this);

    // The WeChat entry and its separator become visible only when the platform string contains
    // "weixin" and the WeChat API exists. Otherwise they keep the visibility the layout gives
    // them.
    if (!TextUtils.isEmpty(loginPlatform) && loginPlatform.contains("weixin")) {
      IWXAPI wxApi = ThirdOperation.getInstance().getWXApi();

      if (wxApi != null) {
        weixinLoginItem.setVisibility(View.VISIBLE);
        separateView.setVisibility(View.VISIBLE);
      }
    }

    AccountStore store = AccountStore.create(context);
    UserInfo loginInfo = store.loadLastUser();
    String platform = loginInfo.getPlatform();
    // Prefill happens only when the last login was on the welrilio platform. Any other platform
    // leaves both fields as the layout sets them.
    if ("welrilio".equals(platform)) {
      String username = loginInfo.getUsername();
      String password = loginInfo.getPassword();
      if (!TextUtils.isEmpty(username)) {
        usernameInput.setText(username);
      }
      if (!TextUtils.isEmpty(password)) {
        passwordInput.setText(password);
      }
    }

    // A second store opens its own handle. The list is loaded during onCreate, so accountList is
    // set before any option click can reach onOptionClick.
    AccountStore accountStore = AccountStore.create(context);
    accountList = accountStore.listWelrilioUsers();
  }
}
