package com.zd.fkpt01;

/** Application resources */
public final class R {

    /** Application style */
    public static final class style {
        public static final int AppBaseTheme = 0x7f050000;
        public static final int AppTheme = 0x7f050001;
        public static final int BaseUnityTheme = 0x7f050002;
        public static final int UnityStatusBarTheme = 0x7f050003;
        public static final int UnityThemeSelector = 0x7f050004;
        public static final int UnityThemeSelector_Translucent = 0x7f050005;
        public static final int UnityTransparentStatusBarTheme = 0x7f050006;

        public static final int nano_progress_dialog_style = 0x7f050007;
        public static final int welrilioBackButtonStyle = 0x7f050015;
        public static final int welrilioBaseDialogStyle = 0x7f05000a;
        public static final int welrilioBaseDialogTheme = 0x7f050008;
        public static final int welrilioButtonStyle = 0x7f05000b;
        public static final int welrilioButtonViewStyle = 0x7f05000c;
        public static final int welrilioImageViewStyle = 0x7f05000d;
        public static final int welrilioInputStyle = 0x7f050009;
        public static final int welrilioProgressStyle = 0x7f050011;
        public static final int welrilioPromptDialogStyle = 0x7f050010;
        public static final int welrilioSeparateViewStyle = 0x7f05000f;
        public static final int welrilioTextViewStyle = 0x7f05000e;
        public static final int welrilioTextViewStyle2 = 0x7f050012;
        public static final int welrilioTextViewStyle3 = 0x7f050013;
        public static final int welrilioTextViewStyle4 = 0x7f050014;
    }

    /** Application string value */
    public static final class string {
        public static final int app_name = 0x7f040000;
        public static final int game_view_content_description = 0x7f040001;
        public static final int welrilio_digits_username = 0x7f040002;
        public static final int welrilio_hint_dialog_login_password = 0x7f040004;
        public static final int welrilio_hint_dialog_login_username = 0x7f040003;
        public static final int welrilio_hint_dialog_realname_idcard = 0x7f040006;
        public static final int welrilio_hint_dialog_realname_username = 0x7f040005;
        public static final int welrilio_hint_dialog_register_rn_id_card = 0x7f04000b;
        public static final int welrilio_hint_dialog_register_rn_password = 0x7f040008;
        public static final int welrilio_hint_dialog_register_rn_real_name = 0x7f04000a;
        public static final int welrilio_hint_dialog_register_rn_repassword = 0x7f040009;
        public static final int welrilio_hint_dialog_register_rn_tel_num = 0x7f04000c;
        public static final int welrilio_hint_dialog_register_rn_username = 0x7f040007;
        public static final int welrilio_hint_dialog_register_rn_verify_code = 0x7f04000d;
        public static final int welrilio_pay_title = 0x7f040010;
        public static final int welrilio_dialog_title = 0x7f04000f;
        public static final int welrilio_user_protocol_tips = 0x7f04000e;
    }

    /** Application mipmap image */
    public static final class mipmap {
        public static final int app_icon = 0x7f030000;
        public static final int app_icon_round = 0x7f030001;
    }

    /** Application drawable image */
    public static final class drawable {

        public static final int ic_launcher = 0x7f010000;
        public static final int jpush_notification_icon = 0x7f010001;
        public static final int nano_ic_loading = 0x7f010002;
        public static final int nano_ic_loading_bg = 0x7f010003;
        public static final int nano_progress_bar_drawable = 0x7f010004;

        public static final int welrilio_btn_green = 0x7f010005;
        public static final int welrilio_btn_green_normal = 0x7f010006;
        public static final int welrilio_btn_green_press = 0x7f010007;
        public static final int welrilio_checkbox_bg = 0x7f010008;
        public static final int welrilio_checktextview_bg = 0x7f010009;
        public static final int welrilio_dialog_bg = 0x7f01000a;
        public static final int welrilio_dialog_cancel_btn_bg = 0x7f01000b;
        public static final int welrilio_dialog_comitregist_btn_shap = 0x7f01000c;
        public static final int welrilio_dialog_confirm_btn_bg = 0x7f01000d;
        public static final int welrilio_dialog_custom_bg = 0x7f01000e;
        public static final int welrilio_dialog_login_btn_bg = 0x7f01000f;
        public static final int welrilio_dialog_pay_btn_bg = 0x7f010010;
        public static final int welrilio_dialog_prompt_bg = 0x7f010011;
        public static final int welrilio_dialog_prompt_bottom_bg = 0x7f010012;
        public static final int welrilio_dialog_regist_btn_bg = 0x7f010013;
        public static final int welrilio_dialog_save_btn_bg = 0x7f010014;
        public static final int welrilio_dialog_textview_bg = 0x7f010015;
        public static final int welrilio_float_menu_bg = 0x7f010016;
        public static final int welrilio_gray_corner_bg = 0x7f010017;
        public static final int welrilio_ic_loading = 0x7f010018;
        public static final int welrilio_ic_loading_bg = 0x7f010019;
        public static final int welrilio_icon_alipay = 0x7f01001a;
        public static final int welrilio_icon_arrow_right = 0x7f01001b;
        public static final int welrilio_icon_back = 0x7f01001c;
        public static final int welrilio_icon_checked = 0x7f01001d;
        public static final int welrilio_icon_close = 0x7f01001e;
        public static final int welrilio_icon_close_new = 0x7f01001f;
        public static final int welrilio_icon_delete = 0x7f010020;
        public static final int welrilio_icon_edit = 0x7f010021;
        public static final int welrilio_icon_float_anim_background = 0x7f010022;
        public static final int welrilio_icon_float_bbs = 0x7f010023;
        public static final int welrilio_icon_float_changeuser = 0x7f010024;
        public static final int welrilio_icon_float_customerservice = 0x7f010025;
        public static final int welrilio_icon_float_gift = 0x7f010026;
        public static final int welrilio_icon_float_logo = 0x7f010027;
        public static final int welrilio_icon_float_logo_left = 0x7f010028;
        public static final int welrilio_icon_float_logo_right = 0x7f010029;
        public static final int welrilio_icon_float_quit = 0x7f01002a;
        public static final int welrilio_icon_float_usercenter = 0x7f01002b;
        public static final int welrilio_icon_forget = 0x7f01002c;
        public static final int welrilio_icon_keyboard_arrow_down = 0x7f01002d;
        public static final int welrilio_icon_onekey_register = 0x7f01002e;
        public static final int welrilio_icon_protocol = 0x7f01002f;
        public static final int welrilio_icon_protocol_kuoyou = 0x7f010030;
        public static final int welrilio_icon_pw = 0x7f010031;
        public static final int welrilio_icon_qq_login = 0x7f010032;
        public static final int welrilio_icon_unchecked = 0x7f010033;
        public static final int welrilio_icon_unionpay = 0x7f010034;
        public static final int welrilio_icon_user = 0x7f010035;
        public static final int welrilio_icon_weixin_login = 0x7f010036;
        public static final int welrilio_icon_wx = 0x7f010037;
        public static final int welrilio_input_bg_selector = 0x7f010038;
        public static final int welrilio_input_box = 0x7f010039;
        public static final int welrilio_input_dialog_selector = 0x7f01003a;
        public static final int welrilio_input_shape = 0x7f01003b;
        public static final int welrilio_login_light = 0x7f01003c;
        public static final int welrilio_progress_bar_drawable = 0x7f01003d;
        public static final int welrilio_radiobutton_selector = 0x7f01003e;
        public static final int welrilio_round_alert_bottom = 0x7f01003f;
        public static final int welrilio_round_floating_bg = 0x7f010040;
        public static final int welrilio_round_item_bg = 0x7f010041;
        public static final int welrilio_welcome_bg = 0x7f010042;
        public static final int welrilio_wx_h5_tip_bg = 0x7f010043;

    }

    /** Application xml */
    public static final class xml {
        public static final int network_security_config = 0x7f060000;
        public static final int welrilio_file_paths = 0x7f060001;
    }

    /** Application layout */
    public static final class layout {
        public static final int nano_progress_dialog = 0x7f080000;
        public static final int welrilio_activity_pay = 0x7f080001;
        public static final int welrilio_activity_web = 0x7f080002;
        public static final int welrilio_activity_wx_h5 = 0x7f080003;
        public static final int welrilio_dialog_custom = 0x7f080004;
        public static final int welrilio_dialog_login = 0x7f080005;
        public static final int welrilio_dialog_onekey_register = 0x7f080006;
        public static final int welrilio_dialog_progress = 0x7f080007;
        public static final int welrilio_dialog_prompt = 0x7f080008;
        public static final int welrilio_dialog_realname_registration = 0x7f080009;
        public static final int welrilio_dialog_realname_registration_on_pre_pay = 0x7f08000a;
        public static final int welrilio_dialog_register = 0x7f08000b;
        public static final int welrilio_dialog_register_rn_1 = 0x7f08000c;
        public static final int welrilio_dialog_title = 0x7f08000d;
        public static final int welrilio_dialog_title_noicon = 0x7f08000e;
        public static final int welrilio_paylist_item = 0x7f08000f;
        public static final int welrilio_user_item = 0x7f080010;
        public static final int welrilio_user_list = 0x7f080011;
        public static final int welrilio_widget_float_view = 0x7f080012;
    }

    /** Application id */
    public static final class id {
        public static final int unitySurfaceView = 0x7f020000;
        public static final int nano_progress_msg = 0x7f020001;
        public static final int welrilio_alipay_rb = 0x7f020005;
        public static final int welrilio_amount_tv = 0x7f020003;
        public static final int welrilio_back_iv = 0x7f020002;
        public static final int welrilio_bbs_tv = 0x7f02002c;
        public static final int welrilio_changeuser_tv = 0x7f02002f;
        public static final int welrilio_close_iv = 0x7f020020;
        public static final int welrilio_confirm_btn = 0x7f02001b;
        public static final int welrilio_customerservice_tv = 0x7f02002d;
        public static final int welrilio_delete_fl = 0x7f020025;
        public static final int welrilio_delete_ib = 0x7f020026;
        public static final int welrilio_desc_tv = 0x7f020024;
        public static final int welrilio_error_msg_tv = 0x7f02001a;
        public static final int welrilio_findpass_item = 0x7f020014;
        public static final int welrilio_float_logo_iv = 0x7f020031;
        public static final int welrilio_float_logo_loader_iv = 0x7f020032;
        public static final int welrilio_float_logo_view = 0x7f020030;
        public static final int welrilio_float_menu = 0x7f020029;
        public static final int welrilio_gift_tv = 0x7f02002b;
        public static final int welrilio_go_login_tv = 0x7f020018;
        public static final int welrilio_icon_iv = 0x7f020023;
        public static final int welrilio_id_card_et = 0x7f02001d;
        public static final int welrilio_login_btn = 0x7f020010;
        public static final int welrilio_lv_user = 0x7f020028;
        public static final int welrilio_msg_tv = 0x7f02000b;
        public static final int welrilio_neg_btn = 0x7f02000c;
        public static final int welrilio_next_btn = 0x7f020022;
        public static final int welrilio_onekey_btn = 0x7f020017;
        public static final int welrilio_password_et = 0x7f02000f;
        public static final int welrilio_pay_btn = 0x7f020007;
        public static final int welrilio_pay_platform_rg = 0x7f020004;
        public static final int welrilio_pos_btn = 0x7f02000d;
        public static final int welrilio_progress_msg = 0x7f020019;
        public static final int welrilio_protocol_cb = 0x7f020015;
        public static final int welrilio_quit_tv = 0x7f02002e;
        public static final int welrilio_real_name_et = 0x7f02001c;
        public static final int welrilio_register_btn = 0x7f020011;
        public static final int welrilio_repassword_et = 0x7f020021;
        public static final int welrilio_separate_view1 = 0x7f020013;
        public static final int welrilio_skip_btn = 0x7f02001f;
        public static final int welrilio_tel_num_et = 0x7f02001e;
        public static final int welrilio_tip_tv = 0x7f02000a;
        public static final int welrilio_title_tv = 0x7f020008;
        public static final int welrilio_user_protocol_tv = 0x7f020016;
        public static final int welrilio_usercenter_tv = 0x7f02002a;
        public static final int welrilio_username_et = 0x7f02000e;
        public static final int welrilio_username_tv = 0x7f020027;
        public static final int welrilio_webview = 0x7f020009;
        public static final int welrilio_weixin_login_item = 0x7f020012;
        public static final int welrilio_weixin_rb = 0x7f020006;
    }

    /** Application dimen */
    public static final class dimen {
        public static final int welrilio_dialog_font_label = 0x7f0b0002;
        public static final int welrilio_dialog_font_label2 = 0x7f0b0003;
        public static final int welrilio_dialog_font_title = 0x7f0b0004;
        public static final int welrilio_dialog_font_title_little = 0x7f0b0005;
        public static final int welrilio_dialog_height = 0x7f0b0001;
        public static final int welrilio_dialog_textview_height = 0x7f0b0007;
        public static final int welrilio_dialog_textview_width = 0x7f0b0006;
        public static final int welrilio_dialog_width = 0x7f0b0000;
        public static final int welrilio_font_pay_item = 0x7f0b0008;
    }

    /** Application color value */
    public static final class color {
        public static final int welrilio_color_dark_black = 0x7f0a0003;
        public static final int welrilio_color_dialog_bg = 0x7f0a0001;
        public static final int welrilio_color_find_pass = 0x7f0a0009;
        public static final int welrilio_color_gray = 0x7f0a0006;
        public static final int welrilio_color_green = 0x7f0a0004;
        public static final int welrilio_color_input_hint = 0x7f0a0002;
        public static final int welrilio_color_light_black = 0x7f0a000f;
        public static final int welrilio_color_onekey_reigest = 0x7f0a0008;
        public static final int welrilio_color_origin = 0x7f0a000e;
        public static final int welrilio_color_separate = 0x7f0a000d;
        public static final int welrilio_color_textgray = 0x7f0a000a;
        public static final int welrilio_color_textyellow = 0x7f0a000b;
        public static final int welrilio_color_textyellow2 = 0x7f0a000c;
        public static final int welrilio_color_transparent = 0x7f0a0000;
        public static final int welrilio_color_white = 0x7f0a0005;
        public static final int welrilio_color_wx_green = 0x7f0a0007;
    }

    /** Application attr */
    public static final class attr {
    }

    /** Application anim */
    public static final class anim {
        public static final int welrilio_float_loading_anim = 0x7f090000;
    }
}
