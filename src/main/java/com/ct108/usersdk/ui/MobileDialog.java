/*
 * One class serves every phone mode. The constructor derives two verify-code types from the mode,
 * and these types plus the mode decide which rows and buttons show and which request modifyButton
 * sends. Each get-code button is a CodeButton that both counts down and receives its send result;
 * an SMS-login send also stores the token that the final login uses. Request results return
 * through the listener methods. These go back to the opening screen, show the error, or, after a
 * verified bound phone, open the modify-mobile-login screen.
 */
package com.ct108.usersdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnBindPhoneListener;
import com.ct108.usersdk.listener.OnCountdownListener;
import com.ct108.usersdk.listener.OnLoginCompletedListener;
import com.ct108.usersdk.listener.OnMobileLoginListener;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.listener.OnSendSmsLoginListener;
import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.listener.OnUnBindPhoneListener;
import com.ct108.usersdk.logic.PasswordByPhone;
import com.ct108.usersdk.logic.SmsCodeSender;
import com.ct108.usersdk.logic.UserLoginHelper;
import com.ct108.usersdk.logic.UserMobileHelper;
import com.ct108.usersdk.tools.DialogHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;

import java.util.HashMap;

/**
 * The phone screens, one per mode: an SMS code sent to the bound phone, and/or a phone number
 * with its own code, then the request of the mode (open, modify, cancel mobile login; verify,
 * bind, unbind, replace the phone; new password; login by SMS code).
 */
public class MobileDialog extends ModifyDialog implements OnBindPhoneListener, OnMobileLoginListener,
		OnUnBindPhoneListener, OnSetPasswordListener, OnLoginCompletedListener {

	/**
	 * Compared against the DialogHelper constants; it picks the code types, the visible rows, the
	 * button label and the onModify branch.
	 */
	private final String mode;
	/** The verify-code type of the code sent to the bound phone, -1 when the screen sends none. */
	private final int boundCodeType;
	/** The verify-code type of the code sent to the typed phone, -1 when it has no phone field. */
	private final int newCodeType;
	private final CodeButton boundCode;
	private final CodeButton newCode;
	private String smsLoginToken;

	public MobileDialog(Context context, String dialogString, String mode) {
		super(context, dialogString, "ct108_mobile");
		this.mode = mode;
		// Worked case: DIALOG_USER_MOBILEBINDED gives 18, DIALOG_BIND_OPENING gives 16 and a
		// password mode gives 13. OPEN_MOBILE_LOGIN matches none and gives -1, so that screen has
		// no bound-code row.
		boundCodeType = is(DialogHelper.DIALOG_USER_MOBILEBINDED) ? 18
				: is(DialogHelper.DIALOG_USER_MOBILEBINDED_AND_UNOPEN) || is(DialogHelper.DIALOG_BIND_OPENING) ? 16
				: is(DialogHelper.VERIFY_HADBIND_MOBILE) ? 15
				: is(DialogHelper.DIALOG_USER_MOBILEUNBIND) || is(DialogHelper.DIALOG_USER_MOBILEUNBINDANDBIND) ? 4
				: isPassword() ? 13 : -1;
		// DIALOG_MOBILE_SMS_LOGIN gets 0 rather than -1, so its phone row still shows. Its code is
		// sent by SendMobileSmsCode, not by this type.
		newCodeType = is(DialogHelper.OPEN_MOBILE_LOGIN) || is(DialogHelper.MODIFY_MOBILE_LOGIN) ? 16
				: is(DialogHelper.DIALOG_USER_MOBILEUNBINDANDBIND) ? 7 : is(DialogHelper.DIALOG_MOBILE_SMS_LOGIN) ? 0 : -1;
		// Both buttons are built even when their row is hidden, and each registers this dialog as
		// its click listener.
		boundCode = new CodeButton("getBoundCodeTv");
		newCode = new CodeButton("getNewCodeTv");
		((TextView) findViewByName(mainLayout, "mobileTv")).setText(UserData.getHidePhone(UserData.getInstance().getMobile()));
		// A non-negative type is what makes a row visible, so the type table alone decides the
		// form's shape.
		showView("mobileTv", boundCodeType >= 0);
		showView("boundCodeLayout", boundCodeType >= 0);
		showView("newMobileLayout", newCodeType >= 0);
		showView("newPasswordEt", isPassword());
		showView("changeMobileButton", is(DialogHelper.DIALOG_USER_MOBILEBINDED));
		showView("unbindButton", is(DialogHelper.DIALOG_USER_MOBILEBINDED) || is(DialogHelper.DIALOG_USER_MOBILEBINDED_AND_UNOPEN));
		TextView modify = (TextView) setOnClickListener(mainLayout, "modifyButton", this);
		// The label follows the branch order in onModify: DIALOG_USER_MOBILEBINDED first, then
		// bound type 16, then SMS login, otherwise a plain confirm.
		modify.setText(is(DialogHelper.DIALOG_USER_MOBILEBINDED) ? "关闭手机登录"
				: boundCodeType == 16 ? "开启手机登录" : is(DialogHelper.DIALOG_MOBILE_SMS_LOGIN) ? "登录" : "确定");
		setOnClickListener(mainLayout, "changeMobileButton", this);
		setOnClickListener(mainLayout, "unbindButton", this);
	}

	/** Fills the phone field, as the login form passes the number it was logging in with. */
	public void setMobile(String mobile) {
		// A null number leaves the field as it is.
		if (mobile != null) {
			((TextView) findViewByName(mainLayout, "mobileEt")).setText(mobile);
		}
	}

	private boolean is(String aMode) {
		// Calling equals on the constant means a null mode matches nothing instead of throwing,
		// and both types become -1.
		return aMode.equals(mode);
	}

	private boolean isPassword() {
		return is(DialogHelper.DIALOG_USER_MODIFYPWDBYPHONE) || is(DialogHelper.DIALOG_FIND_PASSWORD_BY_PHONE);
	}

	private void showView(String viewName, boolean visible) {
		// Every name passed here must exist in ct108_mobile, or findViewByName returns null and
		// this line throws.
		findViewByName(mainLayout, viewName).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private String userId() {
		return "" + UserData.getInstance().getUserId();
	}

	@InjectHandlerEvent(name = "getBoundCodeTv")
	private void onGetBoundCode() {
		// The button is both the countdown and the send-result listener, so a send updates its own
		// label and a failed send shows its message.
		SmsCodeSender sender = new SmsCodeSender(boundCode);
		sender.setOnSendSmsCodeListener(boundCode);
		// The code goes to the bound number from UserData, never to a typed number.
		sender.sendSmsCode(true, boundCodeType, UserData.getInstance().getMobile(), userId());
	}

	@InjectHandlerEvent(name = "getNewCodeTv")
	private void onGetNewCode() {
		SmsCodeSender sender = new SmsCodeSender(newCode);
		sender.setOnSendSmsCodeListener(newCode);
		// SMS login also registers the login-code listener, whose result carries the SmsToken kept
		// for the login.
		if (is(DialogHelper.DIALOG_MOBILE_SMS_LOGIN)) {
			sender.setOnSendSmsLoginCodeListener(newCode);
			sender.SendMobileSmsCode(textOf("mobileEt"));
		} else {
			// The other modes send a code of newCodeType to the typed number.
			sender.sendSmsCode(true, newCodeType, textOf("mobileEt"), userId());
		}
	}

	@InjectHandlerEvent(name = "changeMobileButton")
	private void onChangeMobile() {
		// Changing the phone first proves the bound one; a successful check continues to
		// MODIFY_MOBILE_LOGIN in OnMobileCompleted.
		goOn(DialogHelper.VERIFY_HADBIND_MOBILE);
	}

	@InjectHandlerEvent(name = "unbindButton")
	private void onUnbind() {
		goOn(DialogHelper.DIALOG_USER_MOBILEUNBIND);
	}

	/** The next screen of this flow, whose back returns where this one would. */
	private void goOn(String nextMode) {
		close();
		HashMap<String, Object> map = new HashMap<String, Object>();
		// Passing the opener on makes back on the next screen return there, not to this closed
		// screen.
		map.put("DialogString", dialogString);
		DialogHelper.showUserDialog(nextMode, map);
	}

	@InjectHandlerEvent(name = "modifyButton")
	private void onModify() {
		// Clearing the hint first leaves only this attempt's error on screen.
		showErrorHint("");
		String code = textOf("boundCodeEt");
		String mobile = textOf("mobileEt");
		String mobileCode = textOf("newCodeEt");
		// Password modes save through PasswordByPhone. Loading is shown from onRequestStartSavePwd
		// instead of here.
		if (isPassword()) {
			PasswordByPhone password = new PasswordByPhone(context, UserData.getInstance().getUserName(), textOf("newPasswordEt"));
			// The bound-code field holds the type-13 code that onGetBoundCode sent.
			password.setVerifyCode(code);
			password.setOnSetPasswordListener(this);
			password.Save();
			return;
		}
		showLoading();
		// All three listeners are set because the branches below report through different
		// callbacks.
		UserMobileHelper helper = new UserMobileHelper(context, null);
		helper.setOnBindPhoneListener(this);
		helper.setOnMobileLoginListener(this);
		helper.setOnUnBindPhoneListener(this);
		if (is(DialogHelper.DIALOG_USER_MOBILEBINDED)) {
			helper.cancelMobileLogin(code);
		} else if (boundCodeType == 16) {
			// Bound type 16 covers DIALOG_USER_MOBILEBINDED_AND_UNOPEN and DIALOG_BIND_OPENING,
			// both of which open login on the bound number with its code.
			helper.openMobileLogin(UserData.getInstance().getMobile(), code);
		} else if (is(DialogHelper.OPEN_MOBILE_LOGIN)) {
			// This mode has no bound row, so it opens login on the typed number with that number's
			// code.
			helper.openMobileLogin(mobile, mobileCode);
		} else if (is(DialogHelper.VERIFY_HADBIND_MOBILE)) {
			helper.verifyHadBindMobile(code);
		} else if (is(DialogHelper.MODIFY_MOBILE_LOGIN)) {
			helper.modifyMobileLogin(mobile, mobileCode);
		} else if (is(DialogHelper.DIALOG_USER_MOBILEUNBIND)) {
			// Unbinding names the bound number from UserData with its type-4 code.
			helper.unBindPhone(UserData.getInstance().getMobile(), code);
		} else if (is(DialogHelper.DIALOG_USER_MOBILEUNBINDANDBIND)) {
			// Replacing needs both codes: type 4 from the old phone and type 7 from the new one.
			helper.modifyBindPhone(code, mobile, mobileCode);
		} else {
			// Login by SMS code: the code and the token of its sending stand for the password.
			UserLoginHelper login = new UserLoginHelper(context);
			login.setLoginCompleted(this);
			// smsLoginToken stays null until a login-code send succeeds. Any mode not matched
			// above also ends up here.
			login.login(mobile, "", mobileCode, smsLoginToken);
		}
	}

	@Override
	public void OnBindPhoneCompleted(boolean isSucceed, String msg) {
		onCompleted(isSucceed, msg);
	}

	@Override
	public void OnMobileCompleted(boolean isSucceed, String msg, HashMap<String, Object> data) {
		// Only a successful verify chains to the next screen; failures and other modes end through
		// onCompleted.
		if (isSucceed && is(DialogHelper.VERIFY_HADBIND_MOBILE)) {
			hideLoading();
			// hideLoading comes first because goOn closes this screen without going through
			// onCompleted.
			goOn(DialogHelper.MODIFY_MOBILE_LOGIN);
		} else {
			onCompleted(isSucceed, msg);
		}
	}

	@Override
	public void onUnBindPhoneCompleted(boolean isSucceed, String msg) {
		onCompleted(isSucceed, msg);
	}

	@Override
	public void onRequestStartSavePwd() {
		showLoading();
	}

	@Override
	public void onSavePwdCompleted(boolean successed, String msg) {
		onCompleted(successed, msg);
	}

	@Override
	public void onLoginCompleted(int result, String msg, HashMap<String, Object> data) {
		hideLoading();
		// Zero means success; this screen then closes instead of going back, unlike onCompleted.
		if (result == 0) {
			close();
		} else {
			showErrorHint(msg);
		}
	}

	/** A get-code button: counts down after a send, and shows a failed send's message. */
	private class CodeButton implements OnCountdownListener, OnSendSmsCodeListener, OnSendSmsLoginListener {
		private final TextView button;

		CodeButton(String name) {
			button = (TextView) setOnClickListener(mainLayout, name, MobileDialog.this);
		}

		@Override
		public void onCount(int seconds, String msg) {
			// The button stays disabled while seconds remain; at 0 it is clickable again and shows
			// the retry text.
			button.setEnabled(seconds <= 0);
			button.setText(msg);
		}

		@Override
		public void onCountDownFinished() {
			button.setEnabled(true);
		}

		@Override
		public void onSendSmsCodeCompleted(boolean isSucceed, String msg, int type) {
			// Only a failed send writes to the shared error hint.
			if (!isSucceed) {
				showErrorHint(msg);
			}
		}

		@Override
		public void onSendSmsCodeCompleted(boolean isSucceed, String msg, HashMap<String, Object> data) {
			if (isSucceed) {
				// The token kept here is the fourth argument of the SMS login in onModify.
				smsLoginToken = (String) data.get("SmsToken");
			} else {
				showErrorHint(msg);
			}
		}

		@Override
		public void onBeforeSendSms() {
			// Clears a stale error before each send.
			showErrorHint("");
		}

		@Override
		public void onRequestStartSendSms() {
		}
	}
}
