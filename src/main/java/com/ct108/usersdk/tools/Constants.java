/*
 * Holds shared integer codes and Chinese validation messages, each stating that one kind of input
 * does not meet the required format.
 */
package com.ct108.usersdk.tools;

public class Constants {
    public static final int DEFAULT_OS_NAME = 6;
    public static final int THIRD_LOGIN_TYPE_QQ = 1;
    public static final int THIRD_LOGIN_TYPE_WECHAT = 11;
    public static final int TCYAPP_APPID = 3001;

    public static final String ACCOUNT_UNAVAILABLE = "账号不符合规范";
    public static final String USERNAME_UNAVAILABLE = "用户名不符合规范";
    public static final String PASSWORD_UNAVAILABLE = "密码不符合规范";
    public static final String SECUREPASSWORD_UNAVAILABLE = "保护密码不符合规范";
    public static final String NEWPASSWORD_UNAVAILABLE = "新密码不符合规范";
    public static final String OLDPASSWORD_UNAVAILABLE = "原密码不符合规范";
    public static final String NEWUSERNAME_UNAVAILABLE = "新用户名不符合规范";
    public static final String MOBILENUMBER_UNAVAILABLE = "手机号不符合规范";
    public static final String VERIFYCODE_UNAVAILABLE = "验证码不符合规范";
    /**
     * Unlike the messages above, this one asks the user to obtain a verification code first.
     */
    public static final String GET_VERIFYCODE_FIRST = "请先获取验证码";

}
