/*
 * Sends a combined user name and password change for the current user and applies the result
 * locally. update stores the new values and posts them with the old name, user id, app id and
 * device IP; onCompleted handles the reply using those stored values. On full success both values
 * are written to the saved account entry and to UserData. On a failure whose reply flags the name
 * change as done, only the new name is applied. Every outcome ends with the listener, if set,
 * getting the raw reply.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.usercenter.UserContext;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnModifyPasswordAndUserNameListener;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordAndUserName implements MCallBack {

	/**
	 * Held until onCompleted, since the reply is not read for the new values.
	 */
	private String newusername;
	private OnModifyPasswordAndUserNameListener listener;
	private String newpassword;
	private Context context;

	public ModifyPasswordAndUserName(Context c,
			OnModifyPasswordAndUserNameListener listener) {
		context = c;
		this.listener = listener;
	}

	public void update(String username, String password) {
		newusername = username;
		newpassword = password;
		Map<String, Object> postData = new HashMap<String, Object>();
		postData.put("NewUserName", newusername);
		postData.put("newPassword", newpassword);
		postData.put("OldUserName", UserData.getInstance().getUserName());
		postData.put("UserID", UserData.getInstance().getUserId());
		postData.put("AppId", ConfigReader.getInstance().getGameAppId(
				TcyPluginWrapper.getPlugin().pluginContext.getGameId()));
		postData.put("UserIP", Utility.getIpAddress(context));

		UserTask.updateUsernameAndPassword(postData, this);
	}

	@Override
	public void onCompleted(int result, String msg,
			HashMap<String, Object> data) {
		boolean issucceed = false;
		if (result == 0) {
			issucceed = true;
			// Writes both new values to the saved account entry and to UserData, so local state
			// matches the server.
			UserInfo userInfo = UserContext.getUserByUserID(UserData
					.getInstance().getUserId());
			if (userInfo != null) {
				userInfo.setName(newusername);
				userInfo.setPassword(newpassword);
				Ct108UserUtils.setUserNameAndPassword(userInfo);
			}
			UserData.getInstance().setToken(newpassword);
			UserData.getInstance().setUserName(newusername);
			// Both action codes report success here; in the partial case below code 3 succeeds
			// while code 6 carries the failure.
			Ct108UserSdk.onActionCallback(6, 0, null);
			Ct108UserSdk.onActionCallback(3, 0, null);
		} else {
			// Partial success: the request failed overall, but the reply says the name change went
			// through. Only the name is then written locally, and the stored password is left
			// unchanged.
			if (data
					.containsKey("IsUpdateUserNameSuccessed")
					&& (Boolean) data
							.get("IsUpdateUserNameSuccessed")) {
				UserInfo userInfo = UserContext.getUserByUserID(UserData
						.getInstance().getUserId());
				if (userInfo != null) {
					userInfo.setName(newusername);
					Ct108UserUtils.setUserNameAndPassword(userInfo);
				}
				UserData.getInstance().setUserName(newusername);
				Ct108UserSdk.onActionCallback(3, 0, null);
				Ct108UserSdk.onActionCallback(6, result, msg);
			} else
				Ct108UserSdk.onActionCallback(3, result, msg);
		}
		// Called on success and failure alike, with issucceed true only for status 0.
		if (listener != null)
			listener.OnModifyPasswordAndUserNameCompleted(issucceed, msg, data);
	}
}
