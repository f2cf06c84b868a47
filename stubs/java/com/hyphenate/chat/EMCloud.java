// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
// This class is the chat cloud: the account table, each account's stored conversations, the
// messages waiting for an account that is not logged in, the chat rooms and the file store.
package com.hyphenate.chat;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class EMCloud {
    private static final Map<String, String> accounts = new HashMap<String, String>();
    private static final Map<String, Map<String, EMConversation>> stores = new HashMap<String, Map<String, EMConversation>>();
    private static final Map<String, List<EMMessage>> waiting = new HashMap<String, List<EMMessage>>();
    private static final Map<String, EMChatRoom> rooms = new HashMap<String, EMChatRoom>();
    private static final Map<String, String[]> files = new HashMap<String, String[]>();

    /** Creates the account, or sets a new password for it. */
    public static synchronized void register(String user, String password) {
        accounts.put(user, password);
    }

    static synchronized String password(String user) {
        return accounts.get(user);
    }

    static synchronized Map<String, EMConversation> conversations(String user) {
        if (user == null) {
            return new LinkedHashMap<String, EMConversation>();
        }
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = new LinkedHashMap<String, EMConversation>();
            stores.put(user, store);
        }
        return store;
    }

    static synchronized void await(String user, EMMessage message) {
        List<EMMessage> list = waiting.get(user);
        if (list == null) {
            list = new ArrayList<EMMessage>();
            waiting.put(user, list);
        }
        list.add(message);
    }

    static synchronized List<EMMessage> takeWaiting(String user) {
        List<EMMessage> list = waiting.remove(user);
        return list == null ? new ArrayList<EMMessage>() : list;
    }

    /** A server's message through the cloud: a cmd action with its ExtJson, from one account to another. */
    public static void sendCmd(String from, String to, String action, org.json.JSONObject ext) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        message.setAttribute("ExtJson", ext);
        message.addBody(new EMCmdMessageBody(action));
        post(from, to, EMMessage.ChatType.Chat, message);
    }

    /** A text sent through the cloud's own interface as the given account, to a user or a room. */
    public static void sendText(String from, String to, EMMessage.ChatType chatType, String text) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(text));
        post(from, to, chatType, message);
    }

    private static void post(String from, String to, EMMessage.ChatType chatType, EMMessage message) {
        message.setFrom(from);
        message.setTo(to);
        message.setChatType(chatType);
        List<String> recipients = recipients(message, from);
        for (int i = 0; recipients != null && i < recipients.size(); i++) {
            deliver(recipients.get(i), message.receivedCopy());
        }
    }

    /** The room's members but the sender, or the account the message is to; null when the sender is not in the room. */
    static List<String> recipients(EMMessage message, String from) {
        List<String> recipients = new ArrayList<String>();
        if (message.getChatType() != EMMessage.ChatType.ChatRoom) {
            recipients.add(message.getTo());
            return recipients;
        }
        EMChatRoom room = room(message.getTo(), false);
        if (room == null || !room.members().contains(from)) {
            return null;
        }
        recipients.addAll(room.members());
        recipients.remove(from);
        return recipients;
    }

    /** At once to the account logged in here, else when that account logs in. */
    static void deliver(String user, EMMessage message) {
        if (user.equals(EMClient.getInstance().getCurrentUser())) {
            EMClient.getInstance().chatManager().deliver(user, java.util.Collections.singletonList(message));
        } else {
            await(user, message);
        }
    }

    static synchronized EMChatRoom room(String roomId, boolean create) {
        EMChatRoom room = rooms.get(roomId);
        if (room == null && create) {
            room = new EMChatRoom(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    /** Keeps a copy of the file; answers its remote address and the secret that fetches it. */
    static synchronized String[] upload(String localPath) throws IOException {
        File copy = File.createTempFile("emfile", null);
        copy.deleteOnExit();
        Files.copy(new File(localPath).toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String remote = "http://chatfiles.example/" + UUID.randomUUID();
        String secret = UUID.randomUUID().toString();
        files.put(remote, new String[] {copy.getPath(), secret});
        return new String[] {remote, secret};
    }

    /** The stored copy of a remote file, or null when the address or the secret is wrong. */
    static synchronized File download(String remote, String secret) {
        String[] entry = files.get(remote);
        if (entry == null || !entry[1].equals(secret)) {
            return null;
        }
        return new File(entry[0]);
    }
}
