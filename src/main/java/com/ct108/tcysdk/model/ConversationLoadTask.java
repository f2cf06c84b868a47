/*
 * Runnable that fetches every conversation from the SnsBase singleton and hands the list straight
 * to the listener's onSuccess, with no filtering or error path.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.listener.OnConversationLoadListener;
import com.ct108.tcysdk.sns.SnsBase;
import com.beldaro.chat.BeldaRoConversation;

import java.util.List;

class ConversationLoadTask implements Runnable {

    final ConversationLoader owner;
    final OnConversationLoadListener listener;

    ConversationLoadTask(ConversationLoader owner, OnConversationLoadListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        List<BeldaRoConversation> conversations = SnsBase.getInstance().getAllConversation();
        // onSuccess is invoked on the pool thread that ran this task.
        this.listener.onSuccess(conversations);
    }
}
