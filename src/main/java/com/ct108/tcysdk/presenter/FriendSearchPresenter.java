/*
 * Presenter that runs user searches through DefaultFriendSearch. Through FriendSearchListener it
 * merges hits into stored friends and reports them to an optional FriendSearchView.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.listener.OnActionGetListener;
import com.ct108.tcysdk.model.DefaultFriendSearch;
import com.ct108.tcysdk.model.FriendSearchBase;
import com.ct108.tcysdk.view.FriendSearchView;

public class FriendSearchPresenter implements FriendSearchContract {

    FriendSearchView view;
    FriendListContract friendListPresenter;
    private FriendSearchBase model;
    /**
     * Field initializers run before the constructor body, so listener already exists when the
     * model is built with it.
     */
    private OnActionGetListener listener = new FriendSearchListener(this);

    public FriendSearchPresenter(FriendSearchView view) {
        this.view = view;
        model = new DefaultFriendSearch(listener);
        friendListPresenter = new FriendListPresenter();
    }

    public FriendSearchPresenter() {
        this(null);
    }

    /**
     * 搜索好友列表
     */
    @Override
    public void search(String userIDOrName) {
        model.search(userIDOrName);
    }
}
