/*
 * Post-processes loaded conversations by filtering them through
 * Tools.deleteIsNotFriendConversation with argument 1 and sorting the result. It then delivers the
 * list to the presenter's view when one is set.
 */
package com.ct108.tcysdk.presenter;

import com.ct108.tcysdk.listener.OnConversationLoadListener;
import com.ct108.tcysdk.tools.Tools;
import com.beldaro.chat.BeldaRoConversation;

import java.util.List;

class ConversationListListener implements OnConversationLoadListener {

    final ConversationListPresenter presenter;

    ConversationListListener(ConversationListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(List<BeldaRoConversation> convs) {
        List<BeldaRoConversation> conversations = Tools.deleteIsNotFriendConversation(convs, 1);
        Tools.sortConversationByLastChatTime(conversations);
        // A presenter built without a view still loads, but the result is dropped here.
        if (presenter.view != null) {
            presenter.view.onFriendMessageListLoaded(conversations);
        }
    }
}
