/*
 * Abstraction supplying the current friend list to presenters such as FriendListPresenter.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.struct.FriendData;

import java.util.ArrayList;

public interface FriendListSource {

    /**
     * 获取好友列表
     */
    ArrayList<FriendData> getFriendList();
}
