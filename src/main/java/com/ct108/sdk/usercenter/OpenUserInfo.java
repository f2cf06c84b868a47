package com.ct108.sdk.usercenter;

/**
 * What a third-party login tells of the account: whether it was made by this login.
 */
public class OpenUserInfo {
	/**
	 * Fixed at construction; UserData makes one only when the reply carries IsNewUser.
	 */
	private final boolean isNewUser;

	public OpenUserInfo(boolean isNewUser) {
		this.isNewUser = isNewUser;
	}

	public boolean getIsNewUser() {
		return isNewUser;
	}
}
