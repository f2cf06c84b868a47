/*
 * Not shown as a dialog itself: getLinearLayout hands its layout to whoever places it. Pressing
 * get-code builds a new Register from the number and password and attaches callbacks. A failure
 * shows its message, and a request to send goes out through SmsCodeSender as a register code. The
 * Register is kept so the register button can submit the code with the completion listener given
 * at construction. The countdown drives this view's get-code button, while send results go to the
 * listener passed in.
 */
package com.ct108.usersdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.usersdk.listener.OnCountdownListener;
import com.ct108.usersdk.listener.OnHintDialogListener;
import com.ct108.usersdk.listener.OnSendSmsCodeListener;
import com.ct108.usersdk.logic.Register;
import com.ct108.usersdk.logic.SmsCodeSender;
import com.ct108.usersdk.tools.InjectHandlerEvent;

/**
 * The register page for a phone number: the number and a password are checked, an SMS code is
 * sent to the number, and the code registers it. A number registered already is offered to log in.
 */
public class RegisterByPhoneTabView extends BaseDialog implements View.OnClickListener, OnCountdownListener {
	/**
	 * Used only when submitting; the check step uses its own callbacks.
	 */
	private final Register.RegisterCompleted registerCompleted;
	private final OnHintDialogListener hintDialogListener;
	private final SmsCodeSender smsCodeSender;
	private final LinearLayout layout;
	private final EditText phone;
	private final EditText password;
	private final EditText smsCode;
	private final TextView getSmsCode;
	private final TextView error;
	private Register register;

	public RegisterByPhoneTabView(Context context, Register.RegisterCompleted registerCompleted,
			OnSendSmsCodeListener sendSmsCodeListener, OnHintDialogListener hintDialogListener) {
		super(context, null);
		this.registerCompleted = registerCompleted;
		this.hintDialogListener = hintDialogListener;
		// This view is the countdown listener, so the sender's countdown drives the get-code
		// button.
		smsCodeSender = new SmsCodeSender(this);
		smsCodeSender.setOnSendSmsCodeListener(sendSmsCodeListener);
		layout = findLayoutByName("ct108_register_phone_tab");
		phone = (EditText) findViewByName(layout, "registerPhone");
		password = (EditText) findViewByName(layout, "registerPhonePassword");
		smsCode = (EditText) findViewByName(layout, "registerSmsCode");
		error = (TextView) findViewByName(layout, "registerPhoneError");
		getSmsCode = (TextView) setOnClickListener(layout, "registerGetSmsCode", this);
		setOnClickListener(layout, "registerPhoneButton", this);
	}

	public LinearLayout getLinearLayout() {
		return layout;
	}

	public String getRegisteringPhoneNumber() {
		// Trimmed, so spaces around the number are not sent; the password is taken untrimmed.
		return phone.getText().toString().trim();
	}

	public void setPhoneNumberAndSendSmsCode(String number) {
		phone.setText(number);
		// Runs the same checks as a click, so an invalid password still stops the send.
		onGetSmsCode();
	}

	@Override
	public void onClick(View v) {
		onExecuteClick(this, v.getId());
	}

	/** Checks the number and the password, then sends the code to a number not registered yet. */
	@InjectHandlerEvent(name = "registerGetSmsCode")
	private void onGetSmsCode() {
		error.setText("");
		// Each press replaces the kept Register, so submitting uses the latest number and
		// password.
		register = new Register(context, getRegisteringPhoneNumber(), password.getText().toString());
		register.setRegisterCompleted(new Register.RegisterCompleted() {
			@Override
			public void onRegisterSucceed(String name, String pwd) {
			}

			@Override
			public void onRegisterFailed(String message) {
				error.setText(message);
				// Only the registered-number message, compared with the string resource, offers
				// the login hint; its buttons report to hintDialogListener.
				if (message != null && message.equals(findStringByName("ct108_java_mobile_registered"))) {
					HintDialog hint = new HintDialog(context, hintDialogListener);
					hint.setContent(message + "，直接登录吗？");
					hint.setLeftButtonString("取消");
					hint.setRightButtonString("登录");
					hint.show();
				}
			}

			@Override
			public void onDestroy() {
			}
		});
		register.setOnMobileRegListener(new Register.OnMobileRegListener() {
			@Override
			public void onStartMobileSendSmsCode(String mobile, String pwd) {
				// The code goes to the number Register passes back, not one read again from the
				// field.
				smsCodeSender.SendRegisterSmsCode(mobile);
			}
		});
		register.chooseRegister();
	}

	@InjectHandlerEvent(name = "registerPhoneButton")
	private void onRegister() {
		// Submitting before any get-code press has no Register to use.
		if (register == null) {
			error.setText("请先获取短信验证码");
			return;
		}
		// The trimmed code goes with the completion listener given at construction.
		register.handlerMobileReg(smsCode.getText().toString().trim(), registerCompleted);
	}

	@Override
	public void onCount(int seconds, String msg) {
		// Same rule as the phone screens: the button is enabled only when the count reaches 0.
		getSmsCode.setEnabled(seconds <= 0);
		getSmsCode.setText(msg);
	}

	@Override
	public void onCountDownFinished() {
		getSmsCode.setEnabled(true);
	}
}
