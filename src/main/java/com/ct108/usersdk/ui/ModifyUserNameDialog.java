package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.listener.OnModifyUsernameListener;
import com.ct108.usersdk.logic.UserInfoHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;
import com.ct108.usersdk.tools.Utility;

/**
 * The screen to change the user name (DIALOG_USER_MODIFYNAME).
 */
public class ModifyUserNameDialog extends ModifyDialog implements OnModifyUsernameListener {
	/** The Type extra of a third-party account asked for a name after its first login. */
	public static final String MODIFYNAME_TYPE_THIRD = "third";

	public ModifyUserNameDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_modify_username");
		setOnClickListener(mainLayout, "modifyButton", this);
	}

	@InjectHandlerEvent(name = "modifyButton")
	private void onModify() {
		String name = textOf("newUserNameEt");
		// A rejected name never reaches the server, and no spinner shows.
		if (!Utility.isValidName(name)) {
			showErrorHint("用户名不符合规则");
			return;
		}
		showLoading();
		new UserInfoHelper().updateUsername(name, this);
	}

	@Override
	public void onModifyUsernameCompleted(boolean isSucceed, String msg) {
		// Success goes back to the origin screen, unlike the name-and-password screen, which
		// closes.
		onCompleted(isSucceed, msg);
	}
}
