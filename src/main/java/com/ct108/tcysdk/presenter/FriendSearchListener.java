/*
 * Handles a friend search result: on success it takes the UserDataBySearch list, merges matching
 * users into stored friends through the presenter's friendListPresenter, and shows the list.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.data.struct.SearchUserData;
import com.ct108.tcysdk.listener.OnActionGetListener;

import java.util.ArrayList;
import java.util.HashMap;

class FriendSearchListener implements OnActionGetListener {

    final FriendSearchPresenter presenter;

    FriendSearchListener(FriendSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActionGetCompleted(boolean isGet, String errorMessage, HashMap<String, Object> params) {
        // On failure the view gets an empty list and nothing is merged; a successful result with
        // no entry is also turned into an empty list.
        ArrayList<SearchUserData> userDatas = isGet ? (ArrayList<SearchUserData>) params.get("UserDataBySearch") : new ArrayList<SearchUserData>();
        if (isGet) {
            if (userDatas == null) {
                userDatas = new ArrayList<SearchUserData>();
            }

            presenter.friendListPresenter.addSearchResults(userDatas);
        }

        if (presenter.view != null) {
            presenter.view.onFriendFinded(userDatas);
        }
    }
}
