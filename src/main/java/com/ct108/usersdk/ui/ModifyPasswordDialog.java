/*
 * The byOldPassword flag decides whether the old-password field shows. onModify builds a
 * PasswordByOldPassword from the new-password field, using as the old password either the typed
 * one or the session token. The save reports its start, which shows loading, and its end, which
 * goes back or shows the error.
 */
package com.ct108.usersdk.ui;

import android.content.Context;
import android.view.View;

import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.logic.PasswordByOldPassword;
import com.ct108.usersdk.tools.InjectHandlerEvent;

/**
 * The screen to change the password with the old one (DIALOG_USER_MODIFYPWDBYPASSWORD), or, for
 * a phone-registered user, with the session alone (DIALOG_USER_MODIFYPWDBYHARDINFO).
 */
public class ModifyPasswordDialog extends ModifyDialog implements OnSetPasswordListener {

	private boolean byOldPassword;

	public ModifyPasswordDialog(Context context, String dialogString, boolean byOldPassword) {
		super(context, dialogString, "ct108_modify_password");
		this.byOldPassword = byOldPassword;
		if (!byOldPassword) {
			findViewByName(mainLayout, "oldPasswordEt").setVisibility(View.GONE);
		}
		setOnClickListener(mainLayout, "modifyButton", this);
	}

	@InjectHandlerEvent(name = "modifyButton")
	private void onModify() {
		showErrorHint("");
		PasswordByOldPassword password = new PasswordByOldPassword(context, UserData.getInstance().getUserName(),
				textOf("newPasswordEt"));
		// Without the old field the token takes its place, so both modes send the same request.
		password.setOldPassword(byOldPassword ? textOf("oldPasswordEt") : UserData.getInstance().getToken());
		password.setOnSetPasswordListener(this);
		password.Save();
	}

	@Override
	public void onRequestStartSavePwd() {
		showLoading();
	}

	@Override
	public void onSavePwdCompleted(boolean successed, String msg) {
		onCompleted(successed, msg);
	}
}
