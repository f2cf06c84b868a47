// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    private Map<String, EMConversation> store() {
        return EMCloud.conversations(EMClient.getInstance().getCurrentUser());
    }

    /** As after a start of the app: each conversation holds its newest message in memory. */
    public void loadAllConversations() {
        for (EMConversation conversation : getAllConversations().values()) {
            conversation.keepNewest();
        }
    }

    public EMConversation getConversation(String id) {
        synchronized (EMCloud.class) {
            return store().get(id);
        }
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        synchronized (EMCloud.class) {
            EMConversation conversation = store().get(id);
            if (conversation == null) {
                conversation = new EMConversation(id, type);
                store().put(id, conversation);
            }
            return conversation;
        }
    }

    public Map<String, EMConversation> getAllConversations() {
        synchronized (EMCloud.class) {
            return new HashMap<String, EMConversation>(store());
        }
    }

    /**
     * The deleteMessages flag is ignored in this stub: the conversation and all of its messages
     * always leave this account's store. In the SDK, the flag decides whether the conversation's
     * messages are also deleted from its local database.
     */
    public boolean deleteConversation(String id, boolean deleteMessages) {
        synchronized (EMCloud.class) {
            return store().remove(id) != null;
        }
    }

    public EMMessage getMessage(String msgId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(msgId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public void setMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /**
     * Keeps the message in the sender's conversation, uploads its file, and hands a received copy
     * to each recipient: at once when logged in here, else when that account logs in. A room
     * message needs the sender to be in the room (error 602).
     */
    public void sendMessage(EMMessage message) {
        // This stub sends on the caller's thread, so the status and the callback's onSuccess or
        // onError are set before sendMessage returns. The SDK's sendMessage returns at once and
        // reports the outcome later from its own thread.
        String from = EMClient.getInstance().getCurrentUser();
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (from == null) {
            fail(message, 201, "not logged in");
            return;
        }
        boolean room = message.getChatType() == EMMessage.ChatType.ChatRoom;
        List<String> recipients = EMCloud.recipients(message, from);
        if (recipients == null) {
            fail(message, 602, "not in the chat room");
            return;
        }
        if (message.getType() != EMMessage.Type.CMD) {
            getConversation(message.getTo(), room ? EMConversation.EMConversationType.ChatRoom
                    : EMConversation.EMConversationType.Chat).appendMessage(message);
        }
        if (message.getBody() instanceof EMFileMessageBody) {
            try {
                ((EMFileMessageBody) message.getBody()).upload();
            } catch (IOException e) {
                fail(message, 400, "file upload failed: " + e.getMessage());
                return;
            }
        }
        for (String recipient : recipients) {
            EMCloud.deliver(recipient, message.receivedCopy());
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.callback() != null) {
            message.callback().onSuccess();
        }
    }

    private void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        if (message.callback() != null) {
            message.callback().onError(code, error);
        }
    }

    /**
     * Tells the listeners of the received messages, on the main thread, in the order they were
     * sent: each run of chat or of cmd messages in one call, its chat messages stored just before.
     */
    void deliver(final String user, final List<EMMessage> messages) {
        if (messages.isEmpty()) {
            return;
        }
        EMClient.getInstance().post(new Runnable() {
            @Override
            public void run() {
                List<List<EMMessage>> runs = new ArrayList<List<EMMessage>>();
                for (EMMessage message : messages) {
                    boolean cmd = message.getType() == EMMessage.Type.CMD;
                    if (runs.isEmpty() || cmd != (runs.get(runs.size() - 1).get(0).getType() == EMMessage.Type.CMD)) {
                        runs.add(new ArrayList<EMMessage>());
                    }
                    runs.get(runs.size() - 1).add(message);
                }
                for (List<EMMessage> run : runs) {
                    boolean cmd = run.get(0).getType() == EMMessage.Type.CMD;
                    if (!cmd) {
                        for (EMMessage message : run) {
                            store(user, message);
                        }
                    }
                    for (EMMessageListener listener : listeners) {
                        if (cmd) {
                            listener.onCmdMessageReceived(run);
                        } else {
                            listener.onMessageReceived(run);
                        }
                    }
                }
            }
        });
    }

    /** Appends a received chat message to the account's conversation with its sender, or its room or group. */
    private static void store(String user, EMMessage message) {
        boolean single = message.getChatType() == EMMessage.ChatType.Chat;
        String key = single ? message.getFrom() : message.getTo();
        EMConversation.EMConversationType type = single ? EMConversation.EMConversationType.Chat
                : message.getChatType() == EMMessage.ChatType.ChatRoom ? EMConversation.EMConversationType.ChatRoom
                : EMConversation.EMConversationType.GroupChat;
        synchronized (EMCloud.class) {
            Map<String, EMConversation> store = EMCloud.conversations(user);
            if (!store.containsKey(key)) {
                store.put(key, new EMConversation(key, type));
            }
            store.get(key).appendMessage(message);
        }
    }

    /** Fetches a stored file; the share-secret header must be the one handed out at upload. */
    public void downloadFile(String remoteUrl, String localPath, Map<String, String> headers, EMCallBack callBack) {
        // No network is used in this stub: the file is looked up in the in-memory file store and
        // copied on the caller's thread. Progress is reported only once, at 100, whereas the SDK
        // downloads over HTTP in the background and reports progress as it goes.
        File stored = EMCloud.download(remoteUrl, headers == null ? null : headers.get("share-secret"));
        if (stored == null) {
            callBack.onError(401, "no file at " + remoteUrl + " for this secret");
            return;
        }
        try {
            File local = new File(localPath);
            local.getParentFile().mkdirs();
            Files.copy(stored.toPath(), local.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            callBack.onError(400, e.getMessage());
            return;
        }
        callBack.onProgress(100, "");
        callBack.onSuccess();
    }

    public void downloadAttachment(final EMMessage message) {
        final EMFileMessageBody body = (EMFileMessageBody) message.getBody();
        File dir = message.getType() == EMMessage.Type.VOICE ? PathUtil.getInstance().getVoicePath()
                : PathUtil.getInstance().getImagePath();
        final String local = new File(dir, body.getFileName()).getPath();
        downloadFile(body.getRemoteUrl(), local, secretHeader(body.getSecret()), new Reporter(message) {
            @Override
            public void onSuccess() {
                body.setLocalUrl(local);
                super.onSuccess();
            }
        });
    }

    public void downloadThumbnail(final EMMessage message) {
        final EMImageMessageBody body = (EMImageMessageBody) message.getBody();
        final String local = new File(PathUtil.getInstance().getImagePath(), "th" + body.getFileName()).getPath();
        body.thumbnailStatus = EMFileMessageBody.EMDownloadStatus.DOWNLOADING;
        downloadFile(body.getThumbnailUrl(), local, secretHeader(body.getThumbnailSecret()), new Reporter(message) {
            @Override
            public void onSuccess() {
                body.thumbnailLocalPath = local;
                body.thumbnailStatus = EMFileMessageBody.EMDownloadStatus.SUCCESSED;
                super.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                body.thumbnailStatus = EMFileMessageBody.EMDownloadStatus.FAILED;
                super.onError(code, error);
            }
        });
    }

    private static Map<String, String> secretHeader(String secret) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("share-secret", secret);
        return headers;
    }

    /** Hands a download's outcome on to the message's status callback. */
    private static class Reporter implements EMCallBack {
        private final EMMessage message;

        Reporter(EMMessage message) {
            this.message = message;
        }

        @Override
        public void onSuccess() {
            if (message.callback() != null) {
                message.callback().onSuccess();
            }
        }

        @Override
        public void onError(int code, String error) {
            if (message.callback() != null) {
                message.callback().onError(code, error);
            }
        }

        @Override
        public void onProgress(int progress, String status) {
            if (message.callback() != null) {
                message.callback().onProgress(progress, status);
            }
        }
    }
}
