/*
 * Robolectric tests drive the chat layer's singletons, BeldaRoManager and BeldaRoUser, against
 * StandInServer, which is started before each test. The login helper logs out whoever is current,
 * sets the shared user's id, app id and token, and blocks until the callback answers. Received
 * messages reach the Events collector only after a ChatEventListener wrapping it has been
 * registered. The tests cover login and its server report, a one-to-one text delivered on the
 * recipient's next login, admin messages filed into a user-defined conversation, and joining and
 * leaving a chat room.
 */
package com.beldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beldaro.chat.BeldaRoConversation;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.callback.ChatCallBack;
import com.beldaro.chat.callback.EventCallBack;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.listener.ChatEventListener;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCloud;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Await;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Records what a chat call answered. */
    public static class Result implements ChatCallBack {
        /**
         * These fields are volatile because Await polls done while a callback may write from
         * another thread. onError writes code and msg before done, so a poller that sees done also
         * sees both values.
         */
        volatile boolean done;
        volatile int code;
        volatile String msg;

        @Override
        public void onSuccess() {
            // Success leaves code at its default of 0, which is why the tests read a code of 0 as
            // success.
            done = true;
        }

        @Override
        public void onError(int code, String msg) {
            this.code = code;
            this.msg = msg;
            done = true;
        }

        @Override
        public void onProgress(int progress, String status) {
        }
    }

    /** Collects the new messages the chat layer hands on. */
    static class Events implements EventCallBack {
        final List<ChatMessage> received = new ArrayList<ChatMessage>();

        @Override
        public void newMessage(List<ChatMessage> messages) {
            // Each batch is appended in arrival order, so received.get(0) is the first message of
            // the first batch.
            received.addAll(messages);
        }

        @Override
        public void offlineMessage(List<ChatMessage> offlineMessages) {
        }

        @Override
        public void readAck() {
        }

        @Override
        public void deliveryAck() {
        }

        @Override
        public void cmeMessage(List<ChatMessage> commandMessages) {
        }

        @Override
        public void conversationListChanged() {
        }
    }

    static Result login(int userId) throws Exception {
        // Logging out first lets one test switch between several users on the same shared
        // BeldaRoUser instance.
        BeldaRoManager.getInstance().logOut();
        BeldaRoUser user = BeldaRoUser.getInstance();
        user.setUserId(userId);
        user.setAppId("1880001");
        // The token is derived from the id, so user 2001 logs in with "token2001".
        user.setUserToken("token" + userId);
        final Result result = new Result();
        user.login(result);
        // Blocks until either onSuccess or onError has run and returns the result either way;
        // callers inspect code to tell the two apart.
        Await.until(() -> result.done);
        return result;
    }

    static ChatMessage textMessage(ChatType chatType, String to, String text) {
        // The message carries its chat type and recipient, which is a user id for ChatType.Chat
        // and a room id for ChatType.ChatRoom, plus a text body.
        ChatMessage message = ChatMessage.getInstance(true, Type.TXT);
        message.setChatType(chatType);
        message.setTo(to);
        message.setMessageBody(new ChatTextMessageBody(text));
        return message;
    }

    @Before
    public void setUp() throws Exception {
        // The server must be running before onInit, so that init and every later login reach it.
        StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // onInit must return true or the whole test fails here.
        assertTrue(BeldaRoManager.getInstance().onInit(app, app.getPackageName(), true));
    }

    @Test
    public void loginTakesTheServersAccountAndReports() throws Exception {
        Result result = login(2001);
        assertEquals(0, result.code);
        // The chat account is the server's name for the user, "ct" followed by the id (2001 gives
        // "ct2001"), while getCurrentUserId gives the bare "2001".
        assertEquals("ct2001", BeldaRoManager.getInstance().getCurrentAccount());
        assertEquals("2001", BeldaRoUser.getInstance().getCurrentUserId());
        // The login report reaches the server asynchronously, so this polls chatReports until one
        // names user 2001 with StatusCode 0.
        Await.until(() -> {
            for (JSONObject report : StandInServer.chatReports()) {
                if (report.getInt("UserId") == 2001 && report.getInt("StatusCode") == 0) {
                    return true;
                }
            }
            return false;
        });

        // User id 0 is refused, and the server's code 10001 arrives through onError.
        Result refused = login(0);
        assertEquals(10001, refused.code);
    }

    @Test
    public void textMessageReachesTheOtherUser() throws Exception {
        login(2003);
        // 2002 logs in second, so the message is sent while 2003 is no longer the current user.
        login(2002);
        Result sent = new Result();
        BeldaRoManager.getInstance().sendMessage(textMessage(ChatType.Chat, "2003", "hello"), sent);
        Await.until(() -> sent.done);
        assertEquals(0, sent.code);

        Events events = new Events();
        // The listener must be registered before 2003 logs in again; otherwise the message handed
        // over at that login would not reach events.
        new ChatEventListener(events).regist();
        login(2003);
        Await.until(() -> !events.received.isEmpty());
        ChatMessage received = events.received.get(0);
        assertEquals("2002", received.getFrom());
        assertEquals("hello", ((ChatTextMessageBody) received.getMessageBody()).getMessage());

        // The conversation is keyed by the sender's id. The unread count is fetched again after
        // marking so that the check covers the stored state.
        BeldaRoConversation conversation = BeldaRoManager.getInstance().getConversation("2002");
        assertEquals(1, conversation.getUnreadMsgCount());
        assertEquals("2002", conversation.getConversationName());
        conversation.markAllMessagesAsRead();
        assertEquals(0, BeldaRoManager.getInstance().getConversation("2002").getUnreadMsgCount());
    }

    @Test
    public void systemMessageFromAdminIsStoredAsUserDefinedConversation() throws Exception {
        login(2005);
        // 2005 is logged out so the raw EMClient can log in as "admin" on the same client.
        BeldaRoManager.getInstance().logOut();
        EMCloud.register("admin", "admin-secret");
        final Result admin = new Result();
        EMClient.getInstance().login("admin", "admin-secret", new EMCallBack() {
            @Override
            public void onSuccess() {
                admin.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                admin.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        // Nothing waits here, so the check relies on onError having run, if at all, before this
        // line; code stays 0 otherwise.
        assertEquals(0, admin.code);
        EMMessage flowers = EMMessage.createSendMessage(EMMessage.Type.TXT);
        flowers.setTo("ct2005");
        flowers.addBody(new EMTextMessageBody("3 flowers for you"));
        // ExtJson carries TypeId 0 and an ExtData string; that string's Count of 3 later reappears
        // in the stored message's attributes.
        flowers.setAttribute("ExtJson", new JSONObject().put("TypeId", 0).put("ExtData", "{\"Count\":3}"));
        EMClient.getInstance().chatManager().sendMessage(flowers);
        EMMessage untyped = EMMessage.createSendMessage(EMMessage.Type.TXT);
        untyped.setTo("ct2005");
        untyped.addBody(new EMTextMessageBody("no type id"));
        // This second message has ExtData but no TypeId, so it does not count toward the one
        // message in the TypeId-0 conversation.
        untyped.setAttribute("ExtJson", new JSONObject().put("ExtData", "{}"));
        EMClient.getInstance().chatManager().sendMessage(untyped);
        // The admin logs out before 2005 logs back in and receives both messages.
        EMClient.getInstance().logout(true);

        Events events = new Events();
        new ChatEventListener(events).regist();
        login(2005);
        Await.until(() -> !events.received.isEmpty());

        // No conversation is kept under "admin"; the typed message lands in the admin conversation
        // selected by TypeId array {0} and the name "flowers".
        assertNull(EMClient.getInstance().chatManager().getConversation("admin"));
        BeldaRoConversation system = BeldaRoManager.getInstance().getAdminConversation(new int[] {0}, "flowers");
        assertEquals(1, system.getMessages().size());
        assertEquals(1, system.getUnreadMsgCount());
        ChatMessage stored = system.getMessages().get(0);
        assertEquals("3 flowers for you", ((ChatTextMessageBody) stored.getMessageBody()).getMessage());
        assertEquals(3, stored.getAttributes().getInt("Count"));
        // The conversation returned is the same object CtSnsGlobalData lists among its
        // user-defined conversations.
        assertTrue(CtSnsGlobalData.getInstance().getUserDefineConversations().contains(system));

        system.markAllMessagesAsRead();
        // Marking that conversation read brings the TypeId-0 unread count from 1 to 0.
        assertEquals(0, CtSnsGlobalDataOperator.getUnReadMessageNum(0));
    }

    @Test
    public void joinAndLeaveChatRoom() throws Exception {
        login(2007);
        Result joined = new Result();
        BeldaRoManager.getInstance().joinChatRoom("room-2007", joined);
        // There is no wait before this check, so joinChatRoom must run its callback before it
        // returns.
        assertTrue(joined.done);
        assertEquals(0, joined.code);
        assertEquals(1, BeldaRoManager.getInstance().getChatRoom("room-2007").getAffiliationsCount());

        Result sent = new Result();
        BeldaRoManager.getInstance().sendMessage(textMessage(ChatType.ChatRoom, "room-2007", "hi room"), sent);
        assertEquals(0, sent.code);
        // A message sent to the room is stored in the room's conversation, which is looked up by
        // the room id.
        assertEquals(1, BeldaRoManager.getInstance().getConversationByType("room-2007").getMessages().size());

        BeldaRoManager.getInstance().leaveChatRoom("room-2007");
        assertEquals(0, BeldaRoManager.getInstance().getChatRoom("room-2007").getAffiliationsCount());
        Result refused = new Result();
        BeldaRoManager.getInstance().sendMessage(textMessage(ChatType.ChatRoom, "room-2007", "still here?"), refused);
        // Once the only member has left, a send to the room fails with code 602.
        assertEquals(602, refused.code);
    }
}
