/*
 * Drives the friend plug-in's dialogs as a user would, through clicks, touches and activity
 * results, and checks both the screens and the chat and friend servers behind them. Each test
 * seeds users and friendships with FriendRoutes and the FriendSdkHost helpers, logs one user in,
 * and opens the friend's card or chat from that friend's row. It then polls the adapters with
 * Await, because messages are sent and received off the test thread. The main looper is idled
 * after clicks so that posted dialog work runs before ShadowDialog.getLatestDialog() is read.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.ctchatenum.Status;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.dialog.base.ChatMessageAdapter;
import com.ct108.tcysdk.dialog.base.FriendListAdapter;
import com.ct108.tcysdk.tools.TypeAnalysisHelper;
import com.hyphenate.chat.EMCloud;
import com.hyphenate.chat.EMMessage;
import com.uc108.mobile.runtime.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.Await;
import standin.FriendRoutes;

@RunWith(RobolectricTestRunner.class)
public class FriendChatAndCardTest extends FriendSdkHost {

    /** Opens the friend's card from the friend's row of the main dialog. */
    private Dialog openCard(String friendName) throws Exception {
        plugin.showFriendListDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog main = ShadowDialog.getLatestDialog();
        // The friend list fills after login, so this waits until the adapter exists and holds
        // rows.
        Await.until(() -> list(main, FriendListAdapter.class) != null && list(main, FriendListAdapter.class).getCount() > 0);
        Adapter friends = list(main, FriendListAdapter.class);
        for (int i = 0; i < friends.getCount(); i++) {
            // Each row is built fresh from the adapter and matched by its shown name. Clicking the
            // matching row opens the card, which is the newest dialog once the looper is idle.
            View row = friends.getView(i, null, null);
            if (friendName.equals(text(row, R.id.name))) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return ShadowDialog.getLatestDialog();
            }
        }
        throw new AssertionError("no row for " + friendName);
    }

    private Dialog openChat(String friendName) throws Exception {
        // The card's whitebutton opens the chat with that friend.
        openCard(friendName).findViewById(R.id.whitebutton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static View lastRow(Dialog chat) {
        Adapter messages = list(chat, ChatMessageAdapter.class);
        // Returns the row of the newest message, at the last adapter position.
        return messages.getView(messages.getCount() - 1, null, null);
    }

    private static ChatMessage lastMessage(String friendId) {
        List<ChatMessage> messages = BeldaRoManager.getInstance().getConversation(friendId).getMessages();
        // Reads the newest message from the chat manager's stored conversation, not from the
        // screen.
        return messages.get(messages.size() - 1);
    }

    private static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Builds one touch at x 10 and the given y, with down time and event time both now, and
        // dispatches it straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    @Test
    public void chatScreenSendsReceivesLoadsAndDeletesMessages() throws Exception {
        FriendRoutes.addUser(6301, "Oz", 0, null);
        FriendRoutes.addUser(6302, "Pia", 1, null);
        befriend(6301, 6302, "");
        chatLogin(6302);
        for (int i = 0; i < 25; i++) {
            // Pia sends Oz 25 messages before Oz is logged in to chat.
            sendText("6301", "旧消息" + i);
        }
        // Oz received them in an earlier session: this one starts with only the newest in memory
        chatLogin(6301);
        Await.until(() -> BeldaRoManager.getInstance().getConversation("6302").getMessages().size() == 25);
        BeldaRoManager.getInstance().logOut();
        // Oz receives all 25, logs out of chat, then logs in through the friend plug-in so the
        // chat screen loads them afresh.
        loginFriend(6301, "Oz");
        Await.until(() -> GlobalData.getInstance().isloadsnsconversation);

        Dialog chat = openChat("Pia");
        Adapter messages = list(chat, ChatMessageAdapter.class);
        // The screen starts with 20 of the 25 messages.
        assertEquals(20, messages.getCount());
        ListView listView = (ListView) chat.findViewById(R.id.listview);
        // Selecting the top row and dragging down 600 pixels from y 0 loads the 5 older messages,
        // so 20 + 5 = 25 rows.
        listView.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        touch(listView, MotionEvent.ACTION_DOWN, 0);
        touch(listView, MotionEvent.ACTION_MOVE, 600);
        touch(listView, MotionEvent.ACTION_UP, 600);
        Await.until(() -> list(chat, ChatMessageAdapter.class).getCount() == 25);

        chat.findViewById(R.id.btn_emotion).performClick();
        // The first emotion goes into the input ahead of the typed text, so the sent text is
        // emotion_String[0] followed by 好.
        chat.findViewById(R.id.emotion0).performClick();
        ((EditText) chat.findViewById(R.id.input)).getText().append("好");
        chat.findViewById(R.id.send).performClick();
        Await.until(() -> lastMessage("6302").getStatus() == Status.SUCCESS);
        assertEquals(TypeAnalysisHelper.emotion_String[0] + "好", ((ChatTextMessageBody) lastMessage("6302").getMessageBody()).getMessage());
        // 26 rows: the 25 loaded plus the one just sent.
        Await.until(() -> list(chat, ChatMessageAdapter.class).getCount() == 26);

        EMCloud.sendText("ct6302", "ct6301", EMMessage.ChatType.Chat, "收到了");
        // Pia's reply through EMCloud appears while the chat is open, making 27 rows.
        Await.until(() -> list(chat, ChatMessageAdapter.class).getCount() == 27);

        View voice = chat.findViewById(R.id.voice);
        touch(voice, MotionEvent.ACTION_DOWN, 0);
        // Holding the voice button a little over a second records a clip whose row shows a length
        // of 1".
        Thread.sleep(1100);
        touch(voice, MotionEvent.ACTION_UP, 0);
        Await.until(() -> list(chat, ChatMessageAdapter.class).getCount() == 28);
        assertEquals("1\"", text(lastRow(chat), R.id.voicelength));

        File picture = new File(controller.get().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.local).performClick();
        ShadowActivity game = shadowOf(controller.get());
        // The local-picture button starts an activity for a result. Answering it with RESULT_OK
        // and the file's uri sends the picture as an IMAGE message, row 29.
        game.receiveResult(game.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Await.until(() -> list(chat, ChatMessageAdapter.class).getCount() == 29);
        assertEquals(Type.IMAGE, lastMessage("6302").getType());

        // Long-clicking the newest bubble opens a menu whose delete removes that row, bringing the
        // count back to 28.
        lastRow(chat).findViewById(R.id.bubble).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Await.until(() -> list(chat, ChatMessageAdapter.class).getCount() == 28);

        // my own avatar opens my card
        View mine = list(chat, ChatMessageAdapter.class).getView(25, null, null);
        // Row 25 is the text Oz sent, so its head view is Oz's own avatar.
        mine.findViewById(R.id.head).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog myCard = ShadowDialog.getLatestDialog();
        assertEquals("Oz", ((TextView) myCard.findViewById(R.id.name)).getText().toString());
        assertEquals("序号：6301", ((TextView) myCard.findViewById(R.id.id)).getText().toString());
        myCard.findViewById(R.id.btn_back).performClick();

        // a picture gone before it is sent fails, and is sent again once it is there
        File gone = new File(controller.get().getCacheDir(), "gone.png");
        // The result goes straight to TcyFriendSDK.onActivityResult with request code 101, for a
        // file not yet created, so the send ends as FAIL and the row shows its resend button.
        TcyFriendSDK.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        Await.until(() -> lastMessage("6302").getStatus() == Status.FAIL);
        Await.until(() -> lastRow(chat).findViewById(R.id.resend).getVisibility() == View.VISIBLE);
        // Renaming the album picture to the missing name makes that file exist, so the resend
        // succeeds.
        picture.renameTo(gone);
        lastRow(chat).findViewById(R.id.resend).performClick();
        Await.until(() -> lastMessage("6302").getStatus() == Status.SUCCESS);

        // joining the room of an invite hands it to the game, which takes over from the chat
        PlayerInfo room = new PlayerInfo();
        room.roomid = 7;
        room.tableno = 2;
        room.userid = 6302;
        // An invite is a text with the tcysdk_invite prefix followed by the room info as JSON.
        // Such a row shows an agreeinvite button.
        EMCloud.sendText("ct6302", "ct6301", EMMessage.ChatType.Chat, "[tcysdk_invite]=" + room.playerInfoToJsonObject());
        Await.until(() -> list(chat, ChatMessageAdapter.class).getCount() == 30);
        View invite = lastRow(chat).findViewById(R.id.agreeinvite);
        assertEquals(View.VISIBLE, invite.getVisibility());
        invite.performClick();
        // Accepting shows up in what the game received as sdkAgreeToBeInvited.
        Await.until(() -> received().contains("sdkAgreeToBeInvited"));

        chatLogin(6302);
        // Logging in to chat as Pia shows that an IMAGE message from Oz reached Pia's
        // conversation.
        Await.until(() -> BeldaRoManager.getInstance().getConversation("6301").getMessages().stream().anyMatch(m -> m.getType() == Type.IMAGE));
    }

    @Test
    public void firstChatWithAFriendShowsItsMessagesWhileOpen() throws Exception {
        FriendRoutes.addUser(6501, "Tom", 0, null);
        FriendRoutes.addUser(6502, "Uma", 1, null);
        befriend(6501, 6502, "");
        loginFriend(6501, "Tom");
        Await.until(() -> GlobalData.getInstance().isloadsnsconversation);

        Dialog chat = openChat("Uma");
        // Tom and Uma have no messages yet, so the first chat opens empty.
        assertEquals(0, list(chat, ChatMessageAdapter.class).getCount());
        ((EditText) chat.findViewById(R.id.input)).setText("你好");
        chat.findViewById(R.id.send).performClick();
        Await.until(() -> list(chat, ChatMessageAdapter.class).getCount() == 1);
        EMCloud.sendText("ct6502", "ct6501", EMMessage.ChatType.Chat, "你好呀");
        // Both the sent and the received message are added to the open screen, giving 2 rows.
        Await.until(() -> list(chat, ChatMessageAdapter.class).getCount() == 2);
    }

    @Test
    public void friendCardShowsPositionAndGamesAndEditsRemarkAndDeletes() throws Exception {
        FriendRoutes.addUser(6401, "Rae", 1, null);
        FriendRoutes.addUser(6402, "Sam", 0, null);
        befriend(6401, 6402, "");
        // Sam's position is uploaded by calling the location service as Sam.
        asUser(6402, "http://lbsapi.debug.example:1505/geo/updatepositioninfo", new JSONObject()
                .put("Latitude", 30.2941).put("Longitude", 120.1551).put("CityName", "杭州市").put("DistrictName", "拱墅区"));
        // A recent game record for Sam gives the card a games section.
        FriendRoutes.addRecentGame(6402, new JSONObject().put("GID", 1).put("Gcode", "ddz").put("GName", "斗地主")
                .put("Win", 6).put("Loss", 4).put("Standoff", 0).put("Lname", "高手").put("Score", 120).put("Deposit", 0)
                .put("GType", 2).put("TreasureLevel", ""));
        loginFriend(6401, "Rae");
        // The card needs Rae's own position before it can show a distance.
        Await.until(() -> GlobalData.getInstance().getMyPositionData() != null);

        Dialog card = openCard("Sam");
        assertEquals("Sam", ((TextView) card.findViewById(R.id.name)).getText().toString());
        assertEquals("[在线]", ((TextView) card.findViewById(R.id.state)).getText().toString());
        Await.until(() -> "拱墅区".equals(((TextView) card.findViewById(R.id.lbs)).getText().toString()));
        // If Rae's own fix is the 30.2741 latitude LBSTest gets, Sam is 0.02 degrees further
        // north. At roughly 111 km per degree that is about 2.2 km, which is expected to show as
        // 2千米.
        assertEquals("2千米", ((TextView) card.findViewById(R.id.distance)).getText().toString());
        Await.until(() -> card.findViewById(R.id.recentlyinfo).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) card.findViewById(R.id.gamename0)).getText().toString().contains("斗地主"));

        card.findViewById(R.id.edit).performClick();
        ((EditText) card.findViewById(R.id.name)).setText("小萨");
        // The remark is checked both in the plug-in and on the server. Sam is Rae's only friend,
        // so Sam is entry 0 of the server list.
        card.findViewById(R.id.sureedit).performClick();
        Await.until(() -> "小萨".equals(plugin.getRemarkName(6402)));
        JSONArray onServer = asUser(6401, "friend/getallfriends", new JSONObject()).getJSONObject("Data").getJSONArray("list");
        assertEquals("小萨", onServer.getJSONObject(0).getString("Remark"));

        card.findViewById(R.id.edit).performClick();
        ((EditText) card.findViewById(R.id.name)).setText("");
        // An empty remark is accepted and clears the remark.
        card.findViewById(R.id.sureedit).performClick();
        Await.until(() -> "".equals(plugin.getRemarkName(6402)));

        card.findViewById(R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Delete asks for confirmation in a second dialog. Its delete button removes the
        // friendship both in the plug-in and on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Await.until(() -> !plugin.isFriend(6402));
        assertEquals(0, asUser(6401, "friend/getallfriends", new JSONObject()).getJSONObject("Data").getJSONArray("list").length());
    }
}
