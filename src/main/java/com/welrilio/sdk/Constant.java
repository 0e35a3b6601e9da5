/*
 * Shared constants for the SDK: short preference file names and keys, HTTPS endpoints for the user
 * and pay services and for WeChat OAuth, web page addresses, numeric result codes with matching
 * messages, platform tags and prompt texts. Because this is an interface, every field is
 * implicitly public static final, so callers read each one as Constant.NAME.
 */
package com.welrilio.sdk;

public interface Constant {

    /**
     * Preference file names. ThirdOperation passes PRE_FILE_BAIDU to SpUtil together with the
     * BAIDU_FIRST_OPEN key.
     */
    String PRE_FILE_CHECK_VER = "P_F_C_V";
    String PRE_FILE_DEVICE_INFO = "P_F_D_I";
    String PRE_FILE_ONE_KEY = "P_F_O_K";
    String PRE_FILE_ONE_KEY_ACCOUNT = "P_F_ONE_KEY_ACCOUNT";
    String PRE_FILE_USER = "P_F_U";
    String PRE_FILE_AD_CONFIG = "P_F_AD_C";
    String PRE_FILE_BAIDU = "P_F_BAIDU";
    /**
     * Key in PRE_FILE_BAIDU that ThirdOperation.initBaiDu reads with a default of "true".
     * ThirdOperation.onActivityInit writes "false" after BaiduAction initialises, so clip is
     * enabled from the next launch on.
     */
    String BAIDU_FIRST_OPEN = "baidu_first_open";

    /**
     * Short preference keys. Any value already stored under a key is found only while the key
     * string stays unchanged.
     */
    String KEY_ONE_KEY_ACCOUNT = "koka";
    String KEY_HAS_ACTIVE = "kha";
    String KEY_HAS_UPLOAD = "khu";
    String KEY_HAS_ONE_KEY = "khok";
    String KEY_IS_LOGINED = "kil";
    String KEY_EVERY_DAY = "ked";
    String KEY_ONLY_FIRST = "kof";

    /**
     * Endpoints of the SDK backend: the /user/ paths serve account, token, device and config
     * calls, and the /pay/ paths serve order creation, order status and pay config.
     */
    String URL_CHECK_REAL_NAME = "https://api.game.example/user/api/check_real";
    String URL_BIND_ID_CARD = "https://api.game.example/user/api/bind_id_card";
    String URL_VISITOR_LOGIN = "https://api.game.example/user/api/guest";
    String URL_LOGIN = "https://api.game.example/user/api/login";
    String URL_REGISTER = "https://api.game.example/user/api/reg";
    String URL_CHECK_VERSION = "https://api.game.example/user/api/update_check";
    String URL_LOGOUT = "https://api.game.example/user/api/logout";
    String URL_CHECK_TOKEN = "https://api.game.example/user/api/check_token";
    String URL_UPLOAD_DEVICE = "https://api.game.example/user/device/android";
    String URL_LOGIN_CONFIG = "https://api.game.example/user/api/sdk_config";
    String URL_PAY_CONFIG = "https://api.game.example/pay/api/sdk_config";
    String URL_CREATE_ORDER = "https://api.game.example/pay/api/order";
    String URL_QUERY_ORDER = "https://api.game.example/pay/api/pay_status";
    String URL_LOGIN_VERIFY = "https://api.game.example/user/api/info";
    String URL_UPLOAD_USER_USED_TIME = "https://api.game.example/user/api/upload_user_used_time";

    String URL_WX_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token";
    String URL_WX_REFRESH_TOKEN = "https://api.weixin.qq.com/sns/oauth2/refresh_token";

    String URL_USER_PROTOCOL = "https://center.game.example/legal_m.html";
    String URL_USER_PRIVACY = "https://center.game.example/privacy_policy.html";
    String URL_HELP_USERCENTER = "https://center.game.example/login/mobile_index";
    String URL_HELP_FINDPASS = "https://center.game.example/service/pwd_wap";
    /**
     * Holds the same address as URL_WEB_HELPER below.
     */
    String URL_HELP_CUSTOM_SERVICE = "https://center.game.example/Helper/service/game_id";
    String URL_WEB_HELPER = "https://center.game.example/Helper/service/game_id";

    // WEB 事件类型
    int W_TYPE_FINDPASS = 1;
    int W_TYPE_USERCENTER = 2;
    int W_TYPE_GIFT = 3;
    int W_TYPE_BBS = 4;
    int W_TYPE_CUSTOMER_SERVICE = 5;

    //登录消息code
    int CODE_LOGIN_SUCCESS = 102;//登录成功
    int CODE_WEIXIN_LOGIN_SUCCESS = 350;//微信登录成功
    int CODE_REGISTER_SUCCESS = 104;//注册成功

    //登录消息信息
    String MSG_LOGIN_SUCCESS = "登录成功";
    String MSG_WEIXIN_LOGIN_SUCCESS = "微信登录成功";
    String MSG_REGISTER_SUCCESS = "注册成功";

    //支付code
    int CODE_PAY_SUCCESS = 2000;//支付成功
    int CODE_PAY_ON_PROCESS = 2001;//支付处理中
    int CODE_PAY_FAILED = 2002;//支付失败

    //支付信息
    String MSG_PAY_SUCCESS = "支付成功";
    String MSG_PAY_ON_PROCESS = "支付处理中";
    String MSG_PAY_FAILED = "支付失败";

    /**
     * PLATFORM_WEIXIN has the same value, "weixin", as ThirdOperation.TYPE_REGISTER_WEIXIN.
     */
    String PLATFORM_WEIXIN = "weixin";//微信
    String PLATFORM_VXINYOU = "welrilio";//平台帐号

    String RN_TIP_1 = "对不起，未实名登记用户不能进入游戏";
    String RN_TIP_2 = "温馨提示：\n您还未成年，今日游戏时长已达上限，请注意休息，明天再来";
    String RN_TIP_3 = "温馨提示：\n您还未成年，今日游戏时长已达上限，10秒后游戏将自动关闭";
    /**
     * Format string with two %d slots, filled in order with today's minutes played and minutes
     * left. String.format throws MissingFormatArgumentException if given fewer than two arguments.
     */
    String RN_TIP_4 = "温馨提示：\n您还未成年，今日已玩游戏时长  %d 分钟，今日剩余游戏时长  %d 分钟";

}
