/*
 * User info source that reads each field from the GlobalData singleton's basic user info on every
 * call. getUserBasicInfo must return non-null before any getter is used.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.GlobalData;

public class GlobalUserInfoSource implements UserInfoSource {

    @Override
    public int getUserId() {
        return GlobalData.getInstance().getUserBasicInfo().getUserID();
    }

    @Override
    public String getUserName() {
        return GlobalData.getInstance().getUserBasicInfo().getUserName();
    }

    @Override
    public int getSex() {
        return GlobalData.getInstance().getUserBasicInfo().getSex();
    }

    @Override
    public String getAuthorization() {
        return GlobalData.getInstance().getUserBasicInfo().getAuthorization();
    }
}
