/*
 * Abstraction over the current user's id, name, sex and authorization value.
 */
package com.ct108.tcysdk.model;

public interface UserInfoSource {

    /**
     * 获取用户ID
     */
    int getUserId();

    /**
     * 获取用户名
     */
    String getUserName();

    /**
     * 获取性别
     */
    int getSex();

    /**
     * 获取用户授权信息
     */
    String getAuthorization();
}
