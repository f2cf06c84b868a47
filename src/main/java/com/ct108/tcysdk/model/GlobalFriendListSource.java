/*
 * Friend list source that reads the list from the GlobalData singleton on every call, keeping no
 * state of its own.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.FriendData;

import java.util.ArrayList;

public class GlobalFriendListSource implements FriendListSource {

    /**
     * 获取好友列表
     */
    @Override
    public ArrayList<FriendData> getFriendList() {
        return GlobalData.getInstance().getFriendList();
    }
}
