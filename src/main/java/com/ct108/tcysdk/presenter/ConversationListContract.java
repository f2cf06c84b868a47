/*
 * Presenter contract with a single operation that starts loading conversations.
 */
package com.ct108.tcysdk.presenter;

public interface ConversationListContract {

    /**
     * 加载会话列表
     */
    void loadConversations();
}
