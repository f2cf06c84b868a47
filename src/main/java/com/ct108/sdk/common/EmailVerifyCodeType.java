package com.ct108.sdk.common;

/**
 * The kinds of email verification code the user centre sends.
 */
public class EmailVerifyCodeType {
	public static final int RESET_LOGON_PWD = 1;
}
