/*
 * Presenter contract for friend lists: loading the list, looking up one friend by user id, and
 * folding search results into stored friends.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;

import java.util.ArrayList;

public interface FriendListContract {

    /**
     * 加载好友列表
     */
    void loadFriendList();

    /**
     * 查找用户
     */
    FriendData findFriend(String friendUserId);

    /**
     * 添加结果到列表中
     */
    void addSearchResults(ArrayList<SearchUserData> searchUsers);
}
