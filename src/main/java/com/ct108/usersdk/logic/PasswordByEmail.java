/*
 * Password change confirmed by an emailed verify code. Update posts the current user's id, IP and
 * mail address with the code and the new password, and the reply goes to the inherited
 * onCompleted. setVerifyCode should be called before Save, or a null code is posted.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.EmailVerifyCodeType;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;

import java.util.HashMap;
import java.util.Map;

public class PasswordByEmail extends Password {

	private String verifyCode;

	public PasswordByEmail(Context context, String userName, String newPassword) {
		super(context, userName, newPassword);

	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@Override
	protected void Update() {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserID", UserData.getInstance().getUserId());
		postData.put("UserIP", Utility.getIpAddress(context));
		postData.put("Email", UserData.getInstance().getMailAddress());

		// Same code type that EmailVerifyCodeSender requests, so the sent code and this change use
		// one type.
		postData.put("VerifyCodeType", EmailVerifyCodeType.RESET_LOGON_PWD);
		postData.put("VerifyCode", verifyCode);
		postData.put("newPassword", newPassword);
		postData.put("AppId", ConfigReader.getInstance().getGameAppId(
				TcyPluginWrapper.getPlugin().pluginContext.getGameId()));
		UserTask.updatePasswordByEmail(postData, this);
	}

	/**
	 * Same action code as PasswordBySecurePwd, so both report under one code.
	 */
	public int getOperateCode() {
		return 18;
	}
}
