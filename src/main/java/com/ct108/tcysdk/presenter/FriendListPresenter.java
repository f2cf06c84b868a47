/*
 * Presents the friend list from the GlobalData-backed source and merges search results into it.
 * loadFriendList sorts the source list and hands it to the view, and does nothing when there is no
 * view. addSearchResults uses findFriend to pick search hits that are already friends. It stores
 * merged records back through GlobalDataOperator.addFriendData.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.model.FriendListSource;
import com.ct108.tcysdk.model.GlobalFriendListSource;
import com.ct108.tcysdk.tools.Tools;
import com.ct108.tcysdk.view.FriendListView;

import java.util.ArrayList;

public class FriendListPresenter implements FriendListContract {

    private FriendListSource model;

    private FriendListView view;

    public FriendListPresenter(FriendListView view) {
        this.view = view;
        model = new GlobalFriendListSource();
    }

    public FriendListPresenter() {
        this(null);
    }

    /**
     * 加载好友列表
     */
    @Override
    public void loadFriendList() {
        if (view != null) {
            ArrayList<FriendData> friendDataList = model.getFriendList();
            Tools.sortFriendList(friendDataList);
            view.onFriendListLoaded(friendDataList);
        }
    }

    /**
     * 查找用户
     */
    @Override
    public FriendData findFriend(String friendUserId) {
        ArrayList<FriendData> friendDataList = model.getFriendList();
        // Linear scan returning the first entry whose FriendId equals friendUserId, or null when
        // nothing matches or the list is empty.
        for (int i = 0; i < friendDataList.size(); i++) {
            if (friendDataList.get(i).FriendId.equals(friendUserId)) {
                return friendDataList.get(i);
            }
        }

        return null;
    }

    /**
     * 添加结果到列表中
     */
    @Override
    public void addSearchResults(ArrayList<SearchUserData> searchUsers) {
        for (int i = 0; i < searchUsers.size(); i++) {
            FriendData friend = findFriend(searchUsers.get(i).FriendId);
            // Search hits that are not already in the friend list are skipped, so only existing
            // friends get updated records.
            if (friend != null) {
                GlobalDataOperator.addFriendData(mergeFriendData(searchUsers.get(i), friend));
            }
        }
    }

    /**
     * Builds a new record that takes portrait, remark, name, sex, state, app name and portrait
     * status from the search result. Add state, deletion flag, game code, source and origin app
     * come from the stored friend. It returns null if the ids differ, which cannot happen from
     * addSearchResults because findFriend already matched on FriendId.
     */
    private FriendData mergeFriendData(SearchUserData searchUserData, FriendData data) {
        if (searchUserData.FriendId.equals(data.FriendId)) {
            FriendData temp = new FriendData();
            temp.FriendId = searchUserData.FriendId;
            temp.PortraitUrl = searchUserData.PortraitUrl;
            temp.Remark = searchUserData.Remark;
            temp.FriendName = searchUserData.FriendName;
            temp.Sex = searchUserData.Sex;
            temp.State = searchUserData.State;
            temp.OnAppName = searchUserData.OnAppName;
            temp.PortraitStatus = searchUserData.PortraitStatus;

            temp.AddState = data.AddState;
            temp.isDeleted = data.isDeleted;
            temp.GameCode = data.GameCode;
            temp.Source = data.Source;
            temp.SourceName = data.SourceName;
            temp.FromAppId = data.FromAppId;
            temp.FromAppName = data.FromAppName;

            return temp;
        } else {
            return null;
        }
    }
}
