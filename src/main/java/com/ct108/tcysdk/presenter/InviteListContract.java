/*
 * Presenter contract for loading the invite list and refreshing its unread count.
 */
package com.ct108.tcysdk.presenter;

public interface InviteListContract {

    /**
     * 加载邀请列表
     */
    void loadInviteList();

    /**
     * 刷新未读数
     */
    void refreshUnreadCount();
}
