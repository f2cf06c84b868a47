package com.ct108.tcysdk.model;

public interface UserInfoSource {

    /**
     * 获取用户ID
     */
    int getUserId();

    /**
     * 获取用户名
     */
    String getUserName2();

    /**
     * 获取性别
     */
    int getSex2();

    /**
     * 获取用户授权信息
     */
    String getAuthorization2();
}
