/*
 * Presenter that reads invites and the unread invite count from the GlobalData-backed source and
 * pushes them synchronously to its InviteListView.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.model.GlobalInviteListSource;
import com.ct108.tcysdk.model.InviteListSource;
import com.ct108.tcysdk.view.InviteListView;

public class InviteListPresenter implements InviteListContract {

    private InviteListSource model;

    private InviteListView view;

    public InviteListPresenter(InviteListView view) {
        this.view = view;
        model = new GlobalInviteListSource();
    }

    /**
     * 加载邀请列表
     */
    @Override
    public void loadInviteList() {
        // The view is used without a null check here and in refreshUnreadCount, so the presenter
        // must be built with a non-null view.
        view.onInviteListLoaded(model.getInviteList());
    }

    /**
     * 刷新未读数
     */
    @Override
    public void refreshUnreadCount() {
        int unreadCount = model.getUnreadCount();
        view.refreshUnreadInviteCount(unreadCount);
    }
}
