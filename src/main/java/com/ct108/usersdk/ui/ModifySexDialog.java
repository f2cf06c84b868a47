/*
 * Each button shows loading and asks UserInfoHelper to set that gender, with this dialog as the
 * listener. The result goes through onCompleted: back to the opener on success, or the message on
 * failure.
 */
package com.ct108.usersdk.ui;

import android.content.Context;

import com.ct108.usersdk.listener.OnModifySexListener;
import com.ct108.usersdk.logic.UserInfoHelper;
import com.ct108.usersdk.tools.InjectHandlerEvent;

/**
 * The screen to change the sex (DIALOG_USER_MODIFYSEX): one button each.
 */
public class ModifySexDialog extends ModifyDialog implements OnModifySexListener {

	public ModifySexDialog(Context context, String dialogString) {
		super(context, dialogString, "ct108_modify_sex");
		setOnClickListener(mainLayout, "maleButton", this);
		setOnClickListener(mainLayout, "femaleButton", this);
	}

	@InjectHandlerEvent(name = "maleButton")
	private void onMale() {
		showLoading();
		// There is no confirm step; pressing a button sends the request at once.
		new UserInfoHelper().updateUserGender(UserInfoHelper.SEX_MALE, this);
	}

	@InjectHandlerEvent(name = "femaleButton")
	private void onFemale() {
		showLoading();
		new UserInfoHelper().updateUserGender(UserInfoHelper.SEX_FEMALE, this);
	}

	@Override
	public void onModifySexCompleted(boolean isSucceed, String msg) {
		onCompleted(isSucceed, msg);
	}
}
