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
 * Changes the password of the logged-in user, proven by the old one. A phone-registered user who
 * never chose a password proves it with the session's token instead (the hard-info screen).
 */
public class PasswordByOldPassword extends Password {

	private String oldPassword;

	public PasswordByOldPassword(Context context, String userName, String newPassword) {
		super(context, userName, newPassword);
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	/**
	 * The operate code of this change, distinct from PasswordByPhone's 18.
	 */
	public int getOperateCode() {
		return 6;
	}

	@Override
	protected void Update() {
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("UserID", UserData.getInstance().getUserId());
		postData.put("UserIP", Utility.getIpAddress(context));
		// On the hard-info screen this holds the session token rather than a typed password.
		postData.put("OldPassword", oldPassword);
		postData.put("newPassword", newPassword);
		// AppId is looked up from the game id of the plugin context loaded now.
		postData.put("AppId", ConfigReader.getInstance().getGameAppId(
				TcyPluginWrapper.getPlugin().pluginContext.getGameId()));
		UserTask.updatePasswordByOldPassword(postData, this);
	}
}
