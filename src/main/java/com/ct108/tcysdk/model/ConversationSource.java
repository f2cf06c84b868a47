/*
 * Abstraction for loading the conversation list and delivering it to a listener.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.listener.OnConversationLoadListener;

public interface ConversationSource {

    /**
     * 获取会话列表
     */
    void loadConversations(OnConversationLoadListener listener);

}
