/*
 * Abstract search model built on ActionSearchFriend: the listener goes to the action's
 * constructor, and subclasses define how search issues the query.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.action.ActionSearchFriend;
import com.ct108.tcysdk.listener.OnActionGetListener;

/**
 * 好友搜索数据接口
 */
public abstract class FriendSearchBase extends ActionSearchFriend {

    public FriendSearchBase(OnActionGetListener listener) {
        super(listener);
    }

    /**
     * 搜索好友列表
     *
     * @param userIDOrName 好友用户名或ID
     */
    public abstract void search(String userIDOrName);
}
