/*
 * Turns incoming chat SDK messages into ChatMessage objects and hands them to an EventCallBack.
 * For ordinary messages, onMessageReceived converts the list and passes it to dealMessages.
 * dealMessages picks out admin messages not sent in chat rooms, converts each, adds it to the
 * global admin conversation and writes it to the database. Once the write numbered last reports
 * success, the admin conversation is marked read and deleted, and newMessage receives the full
 * converted list. Command messages skip this and go straight to cmeMessage. regist and unRegist
 * add and remove this listener on the SDK chat manager.
 */
package com.beldaro.chat.listener;

import android.util.Log;

import com.beldaro.CtSnsGlobalDataOperator;
import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.callback.CompleteCallback;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.tools.ChatMessageTool;
import com.beldaro.tools.TypeAnalysisHelper;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatEventListener implements EMMessageListener {

    EventCallBack callBack;

    public ChatEventListener(EventCallBack eventCallBack) {
        this.callBack = eventCallBack;
    }

    /**
     * newMessage receives every converted message, admin ones included. When the batch holds no
     * admin messages, it is called before dealMessages returns.
     */
    @Override
    public void onMessageReceived(List<EMMessage> emMessages) {
        final List<ChatMessage> chatMessages = ChatMessageTool.emMessagesTochatMessages(emMessages);
        dealMessages(chatMessages, new CompleteCallback() {
            @Override
            public void onComplete() {
                callBack.newMessage(chatMessages);
            }
        });
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> emMessages) {
        Log.d("TCYSDK", "onCmdMessageReceived");
        List<ChatMessage> chatMessages = ChatMessageTool.emMessagesTochatMessages(emMessages);
        callBack.cmeMessage(chatMessages);
    }

    @Override
    public void onMessageReadAckReceived(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDeliveryAckReceived(List<EMMessage> emMessages) {
    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {
    }

    public void regist() {
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    public void unRegist() {
        EMClient.getInstance().chatManager().removeMessageListener(this);
    }

    /**
     * completeCallback runs at most once per call: straight away when no admin message survives
     * conversion, otherwise from the success listener of the write numbered last.
     */
    private void dealMessages(List<ChatMessage> chatMessages, final CompleteCallback completeCallback) {
        int adminMessageCount = 0;
        List<ChatMessage> adminMessages = new ArrayList<>();
        for (final ChatMessage chatMessage : chatMessages) {
            chatMessage.getFrom();

            // Admin messages sent in a chat room are left out here, so they are neither stored nor
            // counted.
            if (TypeAnalysisHelper.isAdminMessage(chatMessage)&&chatMessage.getChatType()!=ChatType.ChatRoom) {
                adminMessageCount++;

                Log.d("TCYSDK", chatMessage.getFrom() + ":" + chatMessage.getTo() + ":" + chatMessage.getMessageBody().toString());
                final ChatMessage adminMessage = TypeAnalysisHelper.chatMessageToAdminMessage(chatMessage);
                // A message that fails conversion is skipped and taken off adminMessageCount.
                if (adminMessage == null) {
                    Log.d("beldaro", "系统消息转化错误");
                    adminMessageCount--;
                    continue;
                }
                adminMessages.add(adminMessage);

            }
        }
        // adminMessageCount now equals adminMessages.size().
        if (adminMessageCount == 0) {
            completeCallback.onComplete();
        } else {
            int count = 0;
            // Copied into a final local so the anonymous write listener below can read it.
            final int finalAdminMessageCount = adminMessageCount;
            // Each write is numbered from 1, and only the write numbered finalAdminMessageCount
            // runs the final step. For example, with 3 admin messages the write numbered 3
            // completes the batch.
            for (final ChatMessage adminMessage : adminMessages) {
                count++;
                // Fixed per iteration so each listener keeps its own position; count changes in
                // the loop, so the anonymous class cannot capture it.
                final int adminMessageofNum = count;

                // Each admin message is added to the global admin conversation before its database
                // write is started.
                CtSnsGlobalDataOperator.addNewMessagetoGlobalAdminConversation(adminMessage);
                CtSnsGlobalDataOperator.addAdminMessage(adminMessage, new DatabaseWriteListener() {
                    @Override
                    public void onDatabaseWriteSuccess() {
                        // only the last written admin message finishes the batch
                        if (adminMessageofNum == finalAdminMessageCount) {
                            // Marking read and deleting happen only when the admin conversation
                            // exists, but completeCallback runs either way.
                            BeldaRoConversation adminConversation = BeldaRoManager.getInstance().getConversation("admin");
                            if (adminConversation != null) {
                                adminConversation.markAllMessagesAsRead();
                                deleteSnsAdminMessage();
                            }
                            completeCallback.onComplete();

                        }

                    }
                });
            }
        }


    }

    /**
     * Looks the admin conversation up again and deletes it; its only caller has just found that
     * conversation non-null.
     */
    private void deleteSnsAdminMessage() {
        BeldaRoConversation beldaRoConversation = BeldaRoManager.getInstance().getConversation("admin");
        beldaRoConversation.deleteConversation();


    }
}
