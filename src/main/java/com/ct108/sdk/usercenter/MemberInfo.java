package com.ct108.sdk.usercenter;

import com.uc108.mobile.tcy.userlibrary.UserInfo;

/**
 * A remembered account as the login screens list it.
 */
public class MemberInfo extends UserInfo {
}
