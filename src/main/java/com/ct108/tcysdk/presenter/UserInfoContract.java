/*
 * Presenter contract exposing the current user's id, name and sex.
 */
package com.ct108.tcysdk.presenter;

public interface UserInfoContract {

    /**
     * 获取用户ID
     */
    int getUserId();

    /**
     * 获取用户名
     */
    String getUserName();

    /**
     * 获取用户性别
     */
    int getSex();
}
