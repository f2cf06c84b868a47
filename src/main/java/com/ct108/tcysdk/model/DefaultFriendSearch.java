/*
 * Concrete FriendSearchBase whose search simply calls the inherited searchFriend; the listener is
 * passed up to ActionSearchFriend.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.listener.OnActionGetListener;

public class DefaultFriendSearch extends FriendSearchBase {

    public DefaultFriendSearch(OnActionGetListener listener) {
        super(listener);
    }

    @Override
    public void search(String userIDOrName) {
        searchFriend(userIDOrName);
    }
}
