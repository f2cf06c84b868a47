/*
 * Builds the request body from the session's user id and bound mobile, the device IP, the verify
 * code, the new password and the game's app id. It posts the body through UserTask with this
 * object as the callback. setVerifyCode has to run before Update, or the body carries a null code.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;

import java.util.HashMap;
import java.util.Map;

/**
 * Resets the password with the SMS code (type 13) that SmsCodeSender sent to the bound phone.
 */
public class PasswordByPhone extends Password {

	private String verifyCode;

	public PasswordByPhone(Context context, String userName, String newPassword) {
		super(context, userName, newPassword);
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public int getOperateCode() {
		return 18;
	}

	@Override
	protected void Update() {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserID", UserData.getInstance().getUserId());
		postData.put("UserIP", Utility.getIpAddress(context));
		postData.put("Mobile", UserData.getInstance().getMobile());
		// This must match the type used when the code was sent; MobileDialog sends type 13 in its
		// password modes.
		postData.put("VerifyCodeType", 13);
		postData.put("VerifyCode", verifyCode);
		postData.put("newPassword", newPassword);
		postData.put("AppId", ConfigReader.getInstance().getGameAppId(
				TcyPluginWrapper.getPlugin().pluginContext.getGameId()));
		UserTask.updatePasswordByMobile(postData, this);
	}
}
