/*
 * Turns one launch intent into one user-centre screen. onCreate reads the mode and the shared
 * extras, compares the mode against the DialogHelper constants in order, and builds the matching
 * dialog with this activity as its host. The phone-related modes are checked through one list, so
 * a new phone screen mode needs only an entry there. The activity keeps no state of its own. Only
 * the browser branch and the unknown-mode branch call finish here.
 */
package com.ct108.sdk.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.ct108.usersdk.tools.DialogHelper;
import com.ct108.usersdk.ui.AccountManagerDialog;
import com.ct108.usersdk.ui.FindPasswordByCustomerService;
import com.ct108.usersdk.ui.FindPasswordByEmailOrSecurePwdDialog;
import com.ct108.usersdk.ui.LoginDialog;
import com.ct108.usersdk.ui.MobileDialog;
import com.ct108.usersdk.ui.ModifyPasswordDialog;
import com.ct108.usersdk.ui.ModifySexDialog;
import com.ct108.usersdk.ui.ModifyUserNameAndPasswordDialog;
import com.ct108.usersdk.ui.ModifyUserNameDialog;
import com.ct108.usersdk.ui.RegisterDialog;
import com.ct108.usersdk.ui.RegisterOnekeyDialog;

import java.util.Arrays;
import java.util.List;

/**
 * The user centre's screens: opens the screen of the DIALOG_MODE it is started with, given the
 * String extras DialogHelper passes (DialogString, UserName, Password, Mobile,
 * IsNeedToShowHealthyAdvice, IsFromUserCenter, ActiveUrl, LoginingUserName).
 */
public class UserActivity extends Activity {

	/** The modes MobileDialog shows. */
	private static final List<String> MOBILE_MODES = Arrays.asList(DialogHelper.DIALOG_USER_MOBILEUNBINDANDBIND,
			DialogHelper.DIALOG_USER_MOBILEBINDED, DialogHelper.DIALOG_USER_MOBILEBINDED_AND_UNOPEN,
			DialogHelper.DIALOG_USER_MOBILEUNBIND, DialogHelper.DIALOG_BIND_OPENING, DialogHelper.MODIFY_MOBILE_LOGIN,
			DialogHelper.OPEN_MOBILE_LOGIN, DialogHelper.VERIFY_HADBIND_MOBILE, DialogHelper.DIALOG_MOBILE_SMS_LOGIN,
			DialogHelper.DIALOG_USER_MODIFYPWDBYPHONE, DialogHelper.DIALOG_FIND_PASSWORD_BY_PHONE);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The mode, DialogString and UserName are read once because several branches share them,
		// and any extra that was not sent is null. A null mode matches no equals check and reaches
		// the final branch.
		String mode = getIntent().getStringExtra(DialogHelper.DIALOG_MODE);
		String dialogString = getIntent().getStringExtra("DialogString");
		String userName = getIntent().getStringExtra("UserName");
		if (DialogHelper.DIALOG_USER_AUTOLOGIN.equals(mode)) {
			// LoginDialog is built with true here and with false for switch-account and
			// input-username. Login by user info uses the four-argument form with the Password
			// extra instead.
			new LoginDialog(this, dialogString, true);
		} else if (DialogHelper.DIALOG_USER_LOGINBYUSERINFO.equals(mode)) {
			new LoginDialog(this, dialogString, userName, getIntent().getStringExtra("Password"));
		} else if (DialogHelper.DIALOG_USER_SWITCHACCOUNT.equals(mode) || DialogHelper.DIALOG_INPUT_USERNAME.equals(mode)) {
			LoginDialog login = new LoginDialog(this, dialogString, false);
			// The flag counts only when the extra equals FROM_USERCENTER exactly, so a missing
			// extra gives false.
			login.setIsFromUserCenter(DialogHelper.FROM_USERCENTER.equals(getIntent().getStringExtra("IsFromUserCenter")));
			// The name is pushed into the form only when the caller sent one; otherwise the dialog
			// is left as constructed.
			if (userName != null) {
				login.refreshUserName(userName);
			}
		} else if (DialogHelper.DIALOG_USER_REGISTER_ONEKEY.equals(mode)) {
			// The health-advice flag arrives as the text "true", not as a boolean extra, so any
			// other value or none gives false.
			new RegisterOnekeyDialog(this, "true".equals(getIntent().getStringExtra("IsNeedToShowHealthyAdvice"))).showOneKeyRegister();
		} else if (DialogHelper.DIALOG_USER_REGISTER_NORMAL.equals(mode)) {
			RegisterDialog register = new RegisterDialog(this, dialogString);
			// show is called before setPhoneNumberAndSendSmsCode, which runs only when a Mobile
			// extra was passed.
			register.show();
			String mobile = getIntent().getStringExtra("Mobile");
			if (mobile != null) {
				register.setPhoneNumberAndSendSmsCode(mobile);
			}
		} else if (DialogHelper.DIALOG_USER_CENTER.equals(mode)) {
			new AccountManagerDialog(this, dialogString).show();
		} else if (DialogHelper.DIALOG_USER_MODIFYNAME.equals(mode)) {
			new ModifyUserNameDialog(this, dialogString).show();
		} else if (DialogHelper.DIALOG_USER_MODIFYSEX.equals(mode)) {
			new ModifySexDialog(this, dialogString).show();
		} else if (DialogHelper.DIALOG_USER_MODIFYPWDBYPASSWORD.equals(mode) || DialogHelper.DIALOG_USER_MODIFYPWDBYHARDINFO.equals(mode)) {
			// Both password modes share one dialog. The boolean is true only for the by-password
			// mode and false for the hard-info mode.
			new ModifyPasswordDialog(this, dialogString, DialogHelper.DIALOG_USER_MODIFYPWDBYPASSWORD.equals(mode)).show();
		} else if (DialogHelper.DIALOG_MODIFY_USERNAME_AND_PASSWORD.equals(mode)) {
			new ModifyUserNameAndPasswordDialog(this, dialogString).show();
		} else if (DialogHelper.DIALOG_FIND_PASSWORD_BY_EMAILORSECUREPWD.equals(mode)) {
			new FindPasswordByEmailOrSecurePwdDialog(this, dialogString).show();
		} else if (DialogHelper.DIALOG_FIND_PASSWORD_BY_CUSTOMERSERVICE.equals(mode)) {
			new FindPasswordByCustomerService(this, dialogString).show();
		} else if (MOBILE_MODES.contains(mode)) {
			MobileDialog mobile = new MobileDialog(this, dialogString, mode);
			// The LoginingUserName extra is given as the number and may be null.
			mobile.setMobile(getIntent().getStringExtra("LoginingUserName"));
			mobile.show();
		} else if (DialogHelper.DIALOG_USER_ACTIVITY.equals(mode)) {
			// The account's activation page opens in the browser.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("ActiveUrl"))));
			finish();
		} else {
			// An unknown or null mode opens nothing, so the activity ends without showing a
			// screen.
			finish();
		}
	}
}
