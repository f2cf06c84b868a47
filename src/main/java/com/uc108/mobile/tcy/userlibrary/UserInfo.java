/*
 * A mutable bean for one account, read and written through plain getters and setters with no
 * checks. A new instance holds userId 0, a null name, password and phone number, and remember set
 * to false, so each value must be set before use.
 */
package com.uc108.mobile.tcy.userlibrary;

/**
 * A remembered account: its user id, name, password or login token, and phone number.
 */
public class UserInfo {
	private int userId;
	private String name;
	private String password;
	private String phoneNum;
	private boolean remember;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}
}
