/*
 * Thin presenter that forwards each user-info getter to a GlobalUserInfoSource, so values come
 * from GlobalData at call time and no view is involved.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.model.GlobalUserInfoSource;
import com.ct108.tcysdk.model.UserInfoSource;

public class UserInfoPresenter implements UserInfoContract {

    private UserInfoSource model = new GlobalUserInfoSource();

    /**
     * 获取用户ID
     */
    @Override
    public int getUserId() {
        return model.getUserId();
    }

    /**
     * 获取用户名
     */
    @Override
    public String getUserName() {
        return model.getUserName();
    }

    /**
     * 获取用户性别
     */
    @Override
    public int getSex() {
        return model.getSex();
    }
}
