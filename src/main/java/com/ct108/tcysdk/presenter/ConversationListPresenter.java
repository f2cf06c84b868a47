/*
 * Presenter that asks a ConversationLoader for conversations, while ConversationListListener
 * filters and sorts the result and pushes it to the FriendMessageView.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.listener.OnConversationLoadListener;
import com.ct108.tcysdk.model.ConversationLoader;
import com.ct108.tcysdk.model.ConversationSource;
import com.ct108.tcysdk.view.FriendMessageView;

public class ConversationListPresenter implements ConversationListContract {

    private ConversationSource model;

    /**
     * Package-private so ConversationListListener can read it; null makes loaded results be
     * discarded.
     */
    FriendMessageView view;

    private OnConversationLoadListener listener = new ConversationListListener(this);

    public ConversationListPresenter(FriendMessageView view) {
        this.view = view;
        model = new ConversationLoader();
    }

    public ConversationListPresenter() {
        this(null);
    }

    /**
     * 加载会话列表
     */
    @Override
    public void loadConversations() {
        if (model != null) {
            model.loadConversations(listener);
        }
    }
}
