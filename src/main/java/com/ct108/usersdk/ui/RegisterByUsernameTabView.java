/*
 * Builds a username and password registration form from a named layout and handles its register
 * button. A press clears the old error, then does one of two things: if the trimmed name is a
 * phone number, it offers phone registration; otherwise it starts a Register. The Register's
 * success, failure and destroy reach the caller's callback, and failures also show under the form.
 * The same trimmed name is used for both the phone check and the request.
 */
package com.ct108.usersdk.ui;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ct108.usersdk.listener.OnHintDialogListener;
import com.ct108.usersdk.logic.Register;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

/**
 * The register page for a user name and password; a phone number is offered the phone page.
 */
public class RegisterByUsernameTabView extends BaseDialog implements View.OnClickListener {
	private final Register.RegisterCompleted registerCompleted;
	private final OnHintDialogListener hintDialogListener;
	private final LinearLayout layout;
	private final EditText username;
	private final EditText password;
	private final TextView error;

	public RegisterByUsernameTabView(Context context, Register.RegisterCompleted registerCompleted,
			OnHintDialogListener hintDialogListener) {
		super(context, null);
		this.registerCompleted = registerCompleted;
		this.hintDialogListener = hintDialogListener;
		layout = findLayoutByName("ct108_register_username_tab");
		username = (EditText) findViewByName(layout, "registerUsername");
		password = (EditText) findViewByName(layout, "registerUsernamePassword");
		error = (TextView) findViewByName(layout, "registerUsernameError");
		setOnClickListener(layout, "registerUsernameButton", this);
	}

	public LinearLayout getLinearLayout() {
		return layout;
	}

	public String getRegisteringUserName() {
		return username.getText().toString().trim();
	}

	@Override
	public void onClick(View v) {
		// The button was wired to this listener in the constructor, and the clicked view's id goes
		// on to the base class's onExecuteClick.
		onExecuteClick(this, v.getId());
	}

	@InjectHandlerEvent(name = "registerUsernameButton")
	private void onRegister() {
		// Cleared before each attempt so that an earlier failure message doesn't stay beside a new
		// one.
		error.setText("");
		// A name that passes the phone check stops here and sends no request; the dialog's two
		// buttons report to hintDialogListener.
		if (Utility.isValidPhonenumber(getRegisteringUserName())) {
			HintDialog hint = new HintDialog(context, hintDialogListener);
			hint.setContent("这是一个手机号，用手机号注册吗？");
			hint.setLeftButtonString("取消");
			hint.setRightButtonString("手机注册");
			hint.show();
			return;
		}
		Register register = new Register(context, getRegisteringUserName(), password.getText().toString());
		register.setRegisterCompleted(new Register.RegisterCompleted() {
			@Override
			public void onRegisterSucceed(String name, String pwd) {
				registerCompleted.onRegisterSucceed(name, pwd);
			}

			@Override
			public void onRegisterFailed(String message) {
				error.setText(message);
				registerCompleted.onRegisterFailed(message);
			}

			@Override
			public void onDestroy() {
				registerCompleted.onDestroy();
			}
		});
		register.chooseRegister();
	}
}
