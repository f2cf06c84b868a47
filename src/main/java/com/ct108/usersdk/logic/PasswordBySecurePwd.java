/*
 * Password change confirmed by a secure password, done in two requests. Update first fetches a
 * random key, then combines it with securePwd through JniHelper.c and posts the result with the
 * new password. The second reply goes to the inherited onCompleted, and a failed key request is
 * turned into a failure there. setSecurePwd should be called before Save.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.JniHelper;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.common.Utility;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.user.UserTask;
import com.ct108.sdk.usercenter.UserData;

import java.util.HashMap;
import java.util.Map;

public class PasswordBySecurePwd extends Password {

	private String securePwd;

	public PasswordBySecurePwd(Context context, String username,
			String newPassword) {
		super(context, username, newPassword);
	}

	public void setSecurePwd(String securePwd) {
		this.securePwd = securePwd;
	}

	public int getOperateCode() {
		return 18;
	}

	@Override
	protected void Update() {
		UserTask.getUserRandomKey(new MCallBack() {

			public void onCompleted(int statusCode, String message,
					HashMap<String, Object> body) {
				if (0 == statusCode) {
					// A successful reply must carry RandomKey; if it is missing, toString throws
					// here.
					String randomKey = body.get("RandomKey").toString();
					// The raw secure password is not posted; only this value, derived with the
					// fresh key, is sent as SecurePwd.
					String test = JniHelper.c(securePwd, randomKey);
					Map<String, Object> postData = new HashMap<String, Object>();
					postData.put("UserID", UserData.getInstance().getUserId());
					postData.put("UserIP", Utility.getIpAddress(context));
					postData.put("SecurePwd", test);
					postData.put("newPassword", newPassword);
					postData.put(
							"AppId",
							ConfigReader.getInstance().getGameAppId(
									TcyPluginWrapper.getPlugin().pluginContext
											.getGameId()));
					UserTask.updatePasswordBySecurePwd(postData,
							PasswordBySecurePwd.this);
				} else {
					// Routes a key failure through the shared onCompleted, so the listener and
					// onActionCallback get status -1 with a fixed message. Data is null, but the
					// failure path never reads it.
					PasswordBySecurePwd.this.onCompleted(-1, "修改密码失败", null);
				}
			}
		});
	}
}
