package com.ct108.sdk.usercenter;

/**
 * The user's area, a six-digit region code.
 */
public class UserArea {
	/**
	 * Null until set; a login reply without Area leaves it null.
	 */
	private String userArea;

	public String getUserArea() {
		return userArea;
	}

	public void setUserArea(String userArea) {
		this.userArea = userArea;
	}
}
