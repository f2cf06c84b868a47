package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.beldaro.ChatTest;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.beldaro.chat.model.ChatVoiceMessageBody;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.tools.CallFriendWrapper;
import com.hyphenate.chat.EMCloud;
import com.hyphenate.chat.EMMessage;

import java.io.File;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Await;
import standin.FriendRoutes;

@RunWith(RobolectricTestRunner.class)
public class TcyFriendSDKTest extends FriendSdkHost {

    @Test
    public void loginLoadsFriendsInvitesAndPortraitForTheGame() throws Exception {
        FriendRoutes.addUser(6001, "Alice", 1, "http://img.example/alice.png");
        FriendRoutes.addUser(6002, "Bob", 0, null);
        FriendRoutes.addUser(6003, "Carol", 1, null);
        // Carol becomes a friend with a remark; Bob only has a pending request.
        befriend(6001, 6003, "老同学");
        asUser(6002, "invite/add", new JSONObject().put("receviceid", 6001).put("inviteinfo", "一起玩"));

        loginFriend(6001, "Alice");
        assertTrue(plugin.isFriend(6003));
        assertFalse(plugin.isFriend(6002));
        assertEquals("老同学", plugin.getRemarkName(6003));
        // A non-friend's remark is an empty string, not null.
        assertEquals("", plugin.getRemarkName(6002));
        assertEquals("http://img.example/alice.png", GlobalData.getInstance().getMyPortraitData().portraiturl);
        Await.until(() -> received().contains("onTcyFriendResult 16"));
        // The single unread invite is Bob's.
        assertEquals(1, new JSONObject(plugin.getAllUnreadMsgInfo()).getInt("unReadInviteCount"));

        plugin.getSelfPortraitInfo("self");
        Await.until(() -> received().contains("onGetSelfPortraitResult self 0"));
        // The result names a map by number, and the map's fields arrive on a separate "map <n>"
        // line. The number ties the two together.
        Matcher map = Pattern.compile("onGetSelfPortraitResult self 0 pending=1 map=(\\d+)").matcher(received());
        assertTrue(map.find());
        assertTrue(received().contains("map " + map.group(1) + " portraiturl=http://img.example/alice.png"));

        plugin.getPortraitInfoByUserIDs(new int[] {6001, 6003}, "others");
        Await.until(() -> received().contains("onGetPortraitByIDsResult others 4 pending=1 ids=2"));
    }

    @Test
    public void messagesAndRequestsReachTheGameAndTextReachesTheFriend() throws Exception {
        FriendRoutes.addUser(6011, "Dan", 0, null);
        FriendRoutes.addUser(6012, "Eve", 1, null);
        FriendRoutes.addUser(6013, "Finn", 0, null);
        befriend(6011, 6012, "");
        // Eve writes to Dan while he is away, after accepting him: the game gets her text once.
        chatLogin(6012);
        sendText("6011", "在吗");
        BeldaRoManager.getInstance().logOut();

        loginFriend(6011, "Dan");
        Await.until(() -> received().contains("onChatMessage TXT from=6012"));
        Await.until(() -> new JSONObject(plugin.getAllUnreadMsgInfo()).getInt("unReadMessagesCount") == 1);
        ShadowLooper.idleMainLooper();
        // split with -1 gives one more piece than there are matches: one occurrence gives 2
        // pieces, so 1. Counting again after idling the looper shows the text was not delivered
        // twice.
        assertEquals(1, received().split("onChatMessage TXT from=6012", -1).length - 1);
        // the notice that they are no longer friends is dropped from the conversation
        EMCloud.sendText("ct6012", "ct6011", EMMessage.ChatType.Chat, GlobalData.IS_NOT_FRIEND_STRING);
        Await.until(() -> received().split("onChatMessage TXT from=6012", -1).length - 1 == 2);
        assertEquals(1, BeldaRoManager.getInstance().getConversation("6012").getMessages().size());

        asUser(6013, "invite/add", new JSONObject().put("receviceid", 6011).put("inviteinfo", "加我"));
        Await.until(() -> received().contains("onTcyFriendResult 16"));
        assertEquals(1, GlobalData.getInstance().getUnreadedInviteList().size());

        // The list id 77 comes back in the callback as list=77, which ties the callback to this
        // call.
        plugin.sendTextMessage("收到", "6012", "Chat", 77L);
        Await.until(() -> received().contains("onChatCallBack onSuccess to=6012 list=77"));
        // The reply is read from Eve's side; it must be the last message in her conversation with
        // 6011.
        BeldaRoManager.getInstance().logOut();
        chatLogin(6012);
        Await.until(() -> {
            List<ChatMessage> messages = BeldaRoManager.getInstance().getConversation("6011").getMessages();
            return !messages.isEmpty() && "收到".equals(((ChatTextMessageBody) messages.get(messages.size() - 1).getMessageBody()).getMessage());
        });
    }

    @Test
    public void inviteToPlayGoesRoundTheGame() throws Exception {
        FriendRoutes.addUser(6021, "Gus", 0, null);
        loginFriend(6021, "Gus");
        final PlayerInfo[] room = new PlayerInfo[1];
        // The call must return true and send sdkInviteFriend to the game with a session id. The
        // game's answer has to reuse that session for the room info to arrive.
        assertTrue(CallFriendWrapper.getInstance().getMyRoomInfo(6022, info -> room[0] = info));
        Await.until(() -> received().contains("sdkInviteFriend"));
        Matcher session = Pattern.compile("sdkInviteFriend (\\S+) user=6022").matcher(received());
        assertTrue(session.find());

        // Room 12 and table 3 passed here must reach the callback unchanged.
        plugin.onInviteFriendBack(session.group(1), 0, "", 12, 3, 6021, "host", "{}", 1);
        Await.until(() -> room[0] != null);
        assertEquals(12, room[0].roomid);
        assertEquals(3, room[0].tableno);
    }

    @Test
    public void roomChatMasksBannedWordsAndHandsOnOthersMessages() throws Exception {
        // 6032 joins the room first, so it can send there later. It is then logged out to free the
        // shared manager for Hal.
        chatLogin(6032);
        BeldaRoManager.getInstance().joinChatRoom("room-6031", new ChatTest.Result());
        BeldaRoManager.getInstance().logOut();

        loginFriend(6031, "Hal");
        File words = new File(Environment.getExternalStorageDirectory(), "tcy/tcysdk/SensitiveWord.txt");
        // Masking is checked only once both the word file and the download flag exist.
        Await.until(() -> words.exists() && controller.get().getSharedPreferences("Sensitiveword", 0).getBoolean("isDownloadSuccessed", false));
        plugin.joinChatRoom("room-6031", 5L);
        Await.until(() -> received().contains("onChatCallBack onSuccess to=room-6031 list=5"));
        plugin.sendTextMessage("大家好傻瓜", "room-6031", "ChatRoom", 6L);
        Await.until(() -> received().contains("onChatCallBack onSuccess to=room-6031 list=6"));
        List<ChatMessage> sent = BeldaRoManager.getInstance().getConversationByType("room-6031").getMessages();
        // The last two characters are replaced by two asterisks, one per character.
        assertEquals("大家好**", ((ChatTextMessageBody) sent.get(sent.size() - 1).getMessageBody()).getMessage());

        EMCloud.sendText("ct6032", "room-6031", EMMessage.ChatType.ChatRoom, "欢迎");
        Await.until(() -> received().contains("onChatMessage TXT from=6032 to=room-6031"));
        Matcher content = Pattern.compile("onChatMessage TXT from=6032 to=room-6031 map=(\\d+)").matcher(received());
        assertTrue(content.find());
        assertTrue(received().contains("map " + content.group(1) + " message=欢迎"));
    }

    @Test
    public void recordedVoiceIsSentAndPlayed() throws Exception {
        loginFriend(6041, "Ivy");
        plugin.joinChatRoom("room-6041", 1L);
        plugin.speak();
        // Recording runs over a second, so the sent voice length is at least 1.
        Thread.sleep(1100);
        String path = plugin.speakDone(true);
        assertTrue(new File(path).length() > 0);
        plugin.sendVoiceMessage("room-6041", "ChatRoom", 9L);
        Await.until(() -> received().contains("onChatCallBack onSuccess to=room-6041 list=9"));
        List<ChatMessage> sent = BeldaRoManager.getInstance().getConversationByType("room-6041").getMessages();
        assertTrue(((ChatVoiceMessageBody) sent.get(sent.size() - 1).getMessageBody()).getLength() >= 1);

        plugin.speak();
        // A cancelled recording returns "" and leaves only the first file in the directory.
        assertEquals("", plugin.speakDone(false));
        assertEquals(1, new File(path).getParentFile().list().length);

        // Robolectric's media player needs media info registered for the path, here 1000 ms long,
        // before playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertTrue(plugin.playVoice(path));
        Await.until(() -> received().contains("onVoicePlay onStart " + path));
        // Advancing two seconds runs past the 1000 ms length, so the stop callback fires.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Await.until(() -> received().contains("onVoicePlay onStop " + path));
    }
}
