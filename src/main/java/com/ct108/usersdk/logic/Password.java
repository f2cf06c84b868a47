/*
 * Base for password changes: subclasses build the request in Update and supply an action code in
 * getOperateCode. Save checks the user name and new password, tells the listener a save is
 * starting, then calls Update. On success, onCompleted writes the new password to the saved
 * account and UserData, reports, and then runs the AfterSuccessed hook; on failure it forwards the
 * status. Every report goes both to the optional listener and to onActionCallback.
 */
package com.ct108.usersdk.logic;

import android.content.Context;

import com.ct108.sdk.Ct108UserUtils;
import com.ct108.sdk.user.MCallBack;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.ct108.sdk.usercenter.UserContext;
import com.ct108.sdk.usercenter.UserData;
import com.ct108.usersdk.listener.OnSetPasswordListener;
import com.ct108.usersdk.tools.Utility;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.HashMap;

public abstract class Password implements MCallBack {
	protected OnSetPasswordListener onSetPasswordListener;
	protected String newPassword;
	protected Context context;
	/**
	 * Optional id kept as a string; when null or empty, onCompleted uses the current user's id
	 * instead.
	 */
	protected String userID;
	protected String username;

	public void setOnSetPasswordListener(
			OnSetPasswordListener onSetPasswordListener) {
		this.onSetPasswordListener = onSetPasswordListener;
	}

	/**
	 * Maps success to 0 and failure to -1 for onActionCallback; used for local validation errors
	 * and for the success report.
	 */
	protected void doCallback(boolean successed, String msg) {
		if (onSetPasswordListener != null)
			onSetPasswordListener.onSavePwdCompleted(successed, msg);
		Ct108UserSdk.onActionCallback(getOperateCode(), successed ? 0 : -1,
				msg);
	}

	/**
	 * Passes the server status through unchanged; the listener sees success only for 0.
	 */
	protected void doCallback(int result, String msg) {
		if (onSetPasswordListener != null)
			onSetPasswordListener.onSavePwdCompleted(result == 0, msg);
		Ct108UserSdk.onActionCallback(getOperateCode(), result, msg);
	}

	public void setUsername(String name) {
		this.username = name;
	}

	public void setNewPassword(String newpwd) {
		this.newPassword = newpwd;
	}

	public Password(Context context, String userName, String newPassword) {
		this.context = context;
		this.username = userName;
		this.newPassword = newPassword;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public abstract int getOperateCode();

	public void Save() {
		if (isValidInfo()) {
			if (onSetPasswordListener != null)
				onSetPasswordListener.onRequestStartSavePwd();
			Update();
		}
	}

	protected abstract void Update();

	protected boolean isValidInfo() {
		boolean isvalid = false;
		// Checks run in order and stop at the first failure, so only one message is reported. A
		// blank or whitespace-only name fails before the format check.
		if (this.username == null || this.username.trim().length() == 0) {
			doCallback(false, "用户名不能为空");
		} else if (!Utility.isValidName(this.username)) {
			doCallback(false, "用户名不符合规则");
		} else if (!Utility.isValidPassword(this.newPassword)) {
			doCallback(false, "新密码格式不符合要求");
		} else {
			isvalid = true;
		}
		return isvalid;
	}

	@Override
	public void onCompleted(int result, String msg,
			HashMap<String, Object> data) {
		if (0 == result) {
			int id = UserData.getInstance().getUserId();
			// Parsed with Integer.parseInt, so a non-numeric userID throws here.
			if (userID != null && userID.equals("") == false) {
				id = Integer.parseInt(userID);
			}
			UserInfo user = UserContext.getUserByUserID(id);
			if (user != null) {
				user.setPassword(newPassword);
				Ct108UserUtils.setUserNameAndPassword(user);
			}
			UserData.getInstance().setToken(newPassword);
			// The success message is fixed, and msg from the server is ignored.
			doCallback(true, "修改密码成功");
			AfterSuccessed();
		} else {
			doCallback(result, msg);
		}
	}

	/**
	 * Hook run after a successful save and its callbacks; empty in the base class.
	 */
	protected void AfterSuccessed() {
	}
}
