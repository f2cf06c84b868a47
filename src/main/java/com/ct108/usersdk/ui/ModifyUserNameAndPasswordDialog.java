package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.listener.OnModifyPasswordAndUserNameListener;
import com.ct108.usersdk.logic.ModifyPasswordAndUserName;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

import java.util.HashMap;

/**
 * The screen where a one-key account picks its own name and password together
 * (DIALOG_MODIFY_USERNAME_AND_PASSWORD).
 */
public class ModifyUserNameAndPasswordDialog extends ModifyDialog implements OnModifyPasswordAndUserNameListener {

	public ModifyUserNameAndPasswordDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_modify_username_and_password");
		setOnClickListener(mainLayout, "modifyButton", this);
	}

	@InjectHandlerEvent(name = "modifyButton")
	private void onModify() {
		String name = textOf("newUserNameEt");
		String password = textOf("newPasswordEt");
		// Checked locally, name first. Only one error shows, and nothing is sent until both pass.
		if (!Utility.isValidName(name)) {
			showErrorHint("用户名不符合规则");
		} else if (!Utility.isValidPassword(password)) {
			showErrorHint("新密码格式不符合要求");
		} else {
			showLoading();
			new ModifyPasswordAndUserName(context, this).update(name, password);
		}
	}

	@Override
	public void OnModifyPasswordAndUserNameCompleted(boolean isSucceed, String msg, HashMap<String, Object> data) {
		// Hidden before either branch, since close does not hide the spinner.
		hideLoading();
		if (isSucceed) {
			// The account is logged in already: done, rather than back to the register screen.
			close();
		} else {
			showErrorHint(msg);
		}
	}
}
