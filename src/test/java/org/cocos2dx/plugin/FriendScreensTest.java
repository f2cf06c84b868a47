package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.beldaro.ChatTest;
import com.beldaro.chat.BeldaRoManager;
import com.beldaro.chat.BeldaRoUser;
import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.ctchatenum.Type;
import com.beldaro.chat.model.ChatMessage;
import com.beldaro.chat.model.ChatTextMessageBody;
import com.ct108.tcysdk.dialog.base.FriendListAdapter;
import com.ct108.tcysdk.dialog.base.MessageListAdapter;
import com.uc108.mobile.runtime.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.Await;
import standin.FriendRoutes;

@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest extends FriendSdkHost {

    /** The views shown in the activity's windows, the floating button's among them. */
    private View windowView(int id) {
        ShadowWindowManagerImpl windows = Shadow.extract(controller.get().getWindowManager());
        for (View root : windows.getViews()) {
            View found = root.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void collect(View view, Class<?> type, List<View> into) {
        if (type.isInstance(view)) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
    }

    /** The list of the open dialog whose adapter is of the given kind. */
    private static Adapter list(Dialog dialog, Class<?> adapterType) {
        List<View> lists = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), ListView.class, lists);
        for (View view : lists) {
            Adapter adapter = ((ListView) view).getAdapter();
            while (adapter instanceof android.widget.WrapperListAdapter) {
                adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
            }
            if (adapterType.isInstance(adapter)) {
                return adapter;
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void floatingButtonOpensMainDialogWithFriendsRequestsAndMessages() throws Exception {
        FriendRoutes.addUser(6101, "Jo", 0, null);
        FriendRoutes.addUser(6102, "Kim", 1, null);
        FriendRoutes.addUser(6103, "Leo", 0, null);
        TcyFriendSDKTest.befriend(6101, 6102, "");
        TcyFriendSDKTest.asUser(6103, "invite/add", new JSONObject().put("receviceid", 6101));
        BeldaRoUser.getInstance().setUserId(6102);
        BeldaRoUser.getInstance().login(new ChatTest.Result());
        Await.until(() -> "ct6102".equals(BeldaRoManager.getInstance().getCurrentAccount()));
        ChatMessage hello = ChatMessage.getInstance(true, Type.TXT);
        hello.setChatType(ChatType.Chat);
        hello.setTo("6101");
        hello.setMessageBody(new ChatTextMessageBody("晚上来一局"));
        BeldaRoManager.getInstance().sendMessage(hello, new ChatTest.Result());
        BeldaRoManager.getInstance().logOut();

        loginFriend(6101, "Jo", true);
        Await.until(() -> received().contains("onTcyFriendResult 16"));
        View button = windowView(R.id.floatingbutton);
        assertNotNull(button);
        tap(button);
        Dialog main = ShadowDialog.getLatestDialog();
        assertTrue(main.isShowing());

        Await.until(() -> list(main, FriendListAdapter.class) != null && list(main, FriendListAdapter.class).getCount() == 1);
        View friend = list(main, FriendListAdapter.class).getView(0, null, null);
        assertEquals("Kim", text(friend, R.id.name));
        assertEquals("[在线]", text(friend, R.id.state));
        assertEquals("Leo申请加您为好友", ((TextView) main.findViewById(R.id.friendapplytext)).getText().toString());

        main.findViewById(R.id.btn_message).performClick();
        Await.until(() -> list(main, MessageListAdapter.class) != null && list(main, MessageListAdapter.class).getCount() == 1);
        View conversation = list(main, MessageListAdapter.class).getView(0, null, null);
        assertEquals("Kim", text(conversation, R.id.name));
        assertEquals("1", text(conversation, R.id.count));
        assertEquals("晚上来一局", text(conversation, R.id.message));

        conversation.performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete).performClick();
        Await.until(() -> main.findViewById(R.id.no_message).getVisibility() == View.VISIBLE);
        assertTrue(BeldaRoManager.getInstance().getConversation("6102").getMessages().isEmpty());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Await.until(() -> received().contains("onTcyFriendResult 23"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(main.isShowing());
    }
}
