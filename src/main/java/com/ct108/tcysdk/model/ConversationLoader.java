/*
 * ConversationSource that loads conversations asynchronously by submitting a ConversationLoadTask
 * to the CachedThreadPool instance.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.listener.OnConversationLoadListener;
import com.ct108.tcysdk.tools.CachedThreadPool;

public class ConversationLoader implements ConversationSource {

    /**
     * 获取会话列表
     */
    @Override
    public void loadConversations(OnConversationLoadListener listener) {
        CachedThreadPool.getInstance().execute(new ConversationLoadTask(this, listener));
    }
}
