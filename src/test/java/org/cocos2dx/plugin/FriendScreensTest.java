/*
 * Walks the main friend dialog end to end: friend list, pending request banner, message list,
 * deleting a conversation, closing with back, and removing the floating button on destroy.
 * Friendship, a request from Leo and a chat message from Kim are set up before Jo logs in. Kim's
 * chat session is logged out again so the game's own chat login starts clean.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.beldaro.chat.BeldaRoManager;
import com.ct108.tcysdk.dialog.base.FriendListAdapter;
import com.ct108.tcysdk.dialog.base.MessageListAdapter;
import com.uc108.mobile.runtime.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.Await;
import standin.FriendRoutes;

@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest extends FriendSdkHost {

    @Test
    public void floatingButtonOpensMainDialogWithFriendsRequestsAndMessages() throws Exception {
        FriendRoutes.addUser(6101, "Jo", 0, null);
        FriendRoutes.addUser(6102, "Kim", 1, null);
        FriendRoutes.addUser(6103, "Leo", 0, null);
        // Jo asks and Kim accepts, so Jo's friend list holds exactly Kim.
        befriend(6101, 6102, "");
        asUser(6103, "invite/add", new JSONObject().put("receviceid", 6101));
        // The message is sent under Kim's chat account to Jo's id as text.
        chatLogin(6102);
        sendText("6101", "晚上来一局");
        BeldaRoManager.getInstance().logOut();

        // The floating button is enabled here. It lives in its own window, so it is found with
        // windowView and pressed with tap's touch down and up.
        loginFriend(6101, "Jo", true);
        Await.until(() -> received().contains("onTcyFriendResult 16"));
        View button = windowView(R.id.floatingbutton);
        assertNotNull(button);
        tap(button);
        Dialog main = ShadowDialog.getLatestDialog();
        assertTrue(main.isShowing());

        // The friend list fills asynchronously after the dialog opens, so the test waits for
        // exactly one row.
        Await.until(() -> list(main, FriendListAdapter.class) != null && list(main, FriendListAdapter.class).getCount() == 1);
        View friend = list(main, FriendListAdapter.class).getView(0, null, null);
        assertEquals("Kim", text(friend, R.id.name));
        assertEquals("[在线]", text(friend, R.id.state));
        // The request from Leo appears as a banner text on the main dialog, not as a row in the
        // friend list.
        assertEquals("Leo申请加您为好友", ((TextView) main.findViewById(R.id.friendapplytext)).getText().toString());

        main.findViewById(R.id.btn_message).performClick();
        Await.until(() -> list(main, MessageListAdapter.class) != null && list(main, MessageListAdapter.class).getCount() == 1);
        View conversation = list(main, MessageListAdapter.class).getView(0, null, null);
        assertEquals("Kim", text(conversation, R.id.name));
        // Kim's single message gives a count of 1.
        assertEquals("1", text(conversation, R.id.count));
        assertEquals("晚上来一局", text(conversation, R.id.message));

        // A long press opens a confirmation dialog. Deleting must empty the conversation in the
        // chat manager itself, checked directly, as well as show no_message.
        conversation.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete).performClick();
        Await.until(() -> main.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
        assertTrue(BeldaRoManager.getInstance().getConversation("6102").getMessages().isEmpty());

        // Back makes the plug-in send its result string to the game. The looper clock is then
        // advanced one second before the dialog is checked as no longer showing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Await.until(() -> received().contains("onTcyFriendResult 23"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(main.isShowing());

        controller.get().finish();
        TcyFriendSDK.onDestroy(controller.get());
        // After finish, onDestroy must remove the floating button's window.
        assertNull(windowView(R.id.floatingbutton));
    }
}
