package com.uc108.mobile.ct108sdk.pay;

public final class R {


	public static final class id {
		public static final int backPay = 2131296347;
		public static final int cardId = 2131296407;
		public static final int cardId_clear = 2131296408;
		public static final int more_payways = 2131296372;
		public static final int password = 2131296282;
		public static final int cardPassword_clear = 2131296409;
		public static final int pay_now = 2131296411;
		public static final int back = 2131296260;
		public static final int errorLogin = 2131296296;
		public static final int linear = 2131296410;
		public static final int verify_code = 2131296299;
		public static final int paynow = 2131296373;
		public static final int gotocardpay = 2131296352;
		public static final int payway_3 = 2131296356;
		public static final int payway_2 = 2131296355;
		public static final int payway_1 = 2131296354;
		public static final int payway_0 = 2131296353;
		public static final int pay_title = 2131296348;
		public static final int ctpay_money = 2131296351;
		public static final int secondrow = 2131296357;
		public static final int acquire_verify_image = 2131296300;
		public static final int ctpay_tb = 2131296350;
		public static final int pay_content = 2131296349;
		public static final int paybuttontext = 2131296374;
	}

	public static final class drawable {
		public static final int ct108_button_101 = 2130837524;
		public static final int ct108_shutdown_2 = 2130837587;
		public static final int ct108_button_wechat1 = 2130837542;
		public static final int ct108_button_wechat0 = 2130837541;
		public static final int ct108_ret_down = 2130837585;
		public static final int ct108_button_4 = 2130837527;
		public static final int ct108_p_delete_down = 2130837563;
		public static final int ct108_button_sms0 = 2130837537;
		public static final int ct108_p_progress_inverse = 2130837567;
		public static final int ct108_p_button0_back = 2130837559;
		public static final int ct108_button_kebi1 = 2130837532;
		public static final int ct108_p_shutdown_select = 2130837568;
		public static final int ct108_p_button_select = 2130837561;
		public static final int ct108_p_loading = 2130837565;
		public static final int ct108_ret = 2130837584;
		public static final int ct108_button_alipay0 = 2130837528;
		public static final int ct108_p_background_line = 2130837558;
		public static final int ct108_button_1 = 2130837523;
		public static final int ct108_p_x_select = 2130837569;
		public static final int ct108_p_delete = 2130837562;
		public static final int ct108_button_alipay1 = 2130837529;
		public static final int ct108_p_input_back = 2130837564;
		public static final int ct108_pay_content_bcn = 2130837572;
		public static final int ct108_button_kebi0 = 2130837531;
		public static final int ct108_shutdown = 2130837586;
		public static final int ct108_p_back = 2130837556;
		public static final int ct108_button_sms1 = 2130837538;
		public static final int ct108_p_button0_back_press = 2130837560;
		public static final int ct108_button_3 = 2130837526;
		public static final int ct108_p_null = 2130837566;
		public static final int ct108_p_background = 2130837557;
		public static final int ct108_button_up0 = 2130837539;
		public static final int ct108_button_2 = 2130837525;
		public static final int ct108_button_up1 = 2130837540;
	}

	public static final class dimen {
		public static final int p_clear_height = 2131099659;
		public static final int p_edittext_leftpadding = 2131099661;
		public static final int p_up_height = 2131099666;
		public static final int p_back_height = 2131099656;
		public static final int p_up_width = 2131099667;
		public static final int p_show_password_height = 2131099662;
		public static final int p_shut_down_height = 2131099664;
		public static final int p_back_width = 2131099658;
		public static final int p_back_left_pading = 2131099657;
		public static final int p_show_password_width = 2131099663;
		public static final int p_clear_width = 2131099660;
		public static final int p_shut_down_width = 2131099665;
	}

	public static final class layout {
		public static final int ctyct108_fragment = 2130903078;
		public static final int ct108_pay_frame_v = 2130903063;
		public static final int ct108_quick_pay_frame = 2130903070;
		public static final int ct108_progressbar = 2130903068;
		public static final int ct108_pay_frame = 2130903062;
	}

	public static final class string {
		public static final int card_pay = 2131165188;
		public static final int card_pay_hint = 2131165189;
		public static final int loading_p = 2131165315;
		public static final int gotocardpay = 2131165313;
		public static final int HLS_PAY_CARD_FAILED = 2131165185;
		public static final int pay_number = 2131165325;
		public static final int errorCard = 2131165311;
		public static final int recharge_ways = 2131165331;
		public static final int gain_things = 2131165312;
		public static final int tcyrecommender_default = 2131165377;
		public static final int pay_verify = 2131165328;
		public static final int pay_now = 2131165324;
		public static final int CT108_HttpPackage = 2131165184;
		public static final int reCharge_acount = 2131165329;
		public static final int pay_title = 2131165327;
		public static final int pay_ct_password = 2131165321;
		public static final int pay_password = 2131165326;
		public static final int pay_ct_verify_p = 2131165323;
		public static final int pay_ct_user = 2131165322;
		public static final int more_payways = 2131165319;
		public static final int reCharge_number = 2131165330;
	}

	public static final class color {
		public static final int ct108_p_darkgray = 2131034125;
		public static final int ct108_p_button_text_color = 2131034124;
		public static final int ct108_p_title = 2131034134;
		public static final int ct108_p_text_color = 2131034132;
		public static final int ct108_p_view_color = 2131034136;
		public static final int ct108_p_toast_text = 2131034135;
		public static final int ct108_p_text = 2131034131;
		public static final int ct108_p_gray = 2131034127;
		public static final int ct108_p_white = 2131034137;
		public static final int ct108_p_text_hint_color = 2131034133;
		public static final int ct108_p_forgetpassword_text = 2131034126;
		public static final int ct108_p_font_color_green = 2131034159;
		public static final int ct108_p_red = 2131034130;
		public static final int ct108_p_green = 2131034128;
		public static final int ct108_p_black = 2131034123;
		public static final int ct108_p_ivory = 2131034129;
	}
}
