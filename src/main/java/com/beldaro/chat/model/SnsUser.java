package com.beldaro.chat.model;

/**
 * A chat account handed out by the chat-account server.
 */
public class SnsUser {
	/**
	 * Set once in the constructor; there are no setters.
	 */
	private String account;
	private String password;

	public SnsUser(String account, String password) {
		this.account = account;
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
