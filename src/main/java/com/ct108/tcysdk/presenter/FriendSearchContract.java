/*
 * Presenter contract with one operation: search users by id or name.
 */
package com.ct108.tcysdk.presenter;

public interface FriendSearchContract {

    /**
     * 搜索好友列表
     */
    void search(String userIDOrName);
}
