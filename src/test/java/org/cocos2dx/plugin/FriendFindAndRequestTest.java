/*
 * Drives the plug-in's find, request and share screens, with other users acting through direct
 * calls to the friend server via asUser. Each test registers users with FriendRoutes.addUser and
 * logs the game in with loginFriend. It then clicks through the dialogs, idling the main looper
 * before reading ShadowDialog.getLatestDialog() so the newly opened dialog is the one found.
 * Results are checked on screen (list rows, toasts, window views) and on the server, by reading
 * the invite list back through requestFrom. Await.until covers the asynchronous round trips by
 * idling the looper until a condition holds.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.TextView;

import com.ct108.tcysdk.data.GlobalDataOperator;
import com.ct108.tcysdk.dialog.base.FriendListAdapter;
import com.uc108.mobile.runtime.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Await;
import standin.FriendRoutes;

@RunWith(RobolectricTestRunner.class)
public class FriendFindAndRequestTest extends FriendSdkHost {

    /**
     * Runs the tasks already due on the main looper, so a click that posts work, such as showing a
     * dialog, has taken effect before the next lookup.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles after the call so that a dialog shown from a posted task is registered before
     * getLatestDialog is read.
     */
    private Dialog openMain() {
        plugin.showFriendListDialog();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds each position afresh with getView(i, null, null), and the first exact match wins. A
     * missing name throws an AssertionError that carries the name, so a lookup is also an
     * assertion.
     */
    private static View row(Adapter adapter, String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            // The comparison is equals, not contains, so a search for "Uma" never picks the
            // "Uma&Li" row.
            if (name.equals(text(row, R.id.name))) {
                return row;
            }
        }
        throw new AssertionError("no row for " + name);
    }

    /** The requests the server holds for the user, by sender id. */
    private static JSONObject requestFrom(int to, int from) throws Exception {
        // The reply nests entries under Data.list, and getJSONObject throws when a key is absent,
        // so a malformed reply fails the test instead of reading as "no request".
        JSONArray list = asUser(to, "invite/getinvitelist", new JSONObject()).getJSONObject("Data").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            // The sender id is turned into text before comparing, so 6501 matches a FriendId of
            // "6501".
            if (list.getJSONObject(i).getString("FriendId").equals("" + from)) {
                return list.getJSONObject(i);
            }
        }
        // null means the server holds no such request yet, which callers poll on through
        // Await.until.
        return null;
    }

    @Test
    public void searchRecommendRequestAndShareMyCode() throws Exception {
        FriendRoutes.addUser(6501, "Tom", 0, null);
        // With plain "Uma" also registered, the search below must return exactly one row, and the
        // ampersand must come back intact.
        FriendRoutes.addUser(6502, "Uma&Li", 1, null);
        FriendRoutes.addUser(6504, "Uma", 1, null);
        // The recommendation file is written into the cache dir, which setUp passes to the plug-in
        // as RecommendInfoPath, and its name carries the logged-in user's id 6501. Vic (6503) is
        // never added to the server, so a Vic row can only come from this file. The entry's time
        // is one hour (3600000 ms) before now.
        File stranger = new File(controller.get().getCacheDir(), "StrangerData_6501_1.json");
        try (FileOutputStream out = new FileOutputStream(stranger)) {
            out.write(("{\"list\":[{\"userId\":6503,\"userName\":\"Vic\",\"sex\":1,\"url\":\"\",\"time\":"
                    + (System.currentTimeMillis() - 3600000) + "}]}").getBytes(StandardCharsets.UTF_8));
        }
        loginFriend(6501, "Tom");

        // The find dialog opens from the main dialog's find-friend button, and its recommendation
        // panel must be visible. The row call on the next line fails unless Vic is listed.
        openMain().findViewById(R.id.findfriend).performClick();
        idle();
        Dialog find = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, find.findViewById(R.id.recommend).getVisibility());
        row(list(find, FriendListAdapter.class), "Vic");

        EditText input = (EditText) find.findViewById(R.id.input);
        // An empty search is answered with a toast saying the search content cannot be empty.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        input.setText("Uma&Li");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search goes to the server, so the test polls until the list holds one row and that
        // row is named "Uma&Li".
        Await.until(() -> list(find, FriendListAdapter.class).getCount() == 1
                && "Uma&Li".equals(text(list(find, FriendListAdapter.class).getView(0, null, null), R.id.name)));
        // The send button on the result row opens the request dialog, taken as the latest dialog
        // after idling.
        row(list(find, FriendListAdapter.class), "Uma&Li").findViewById(R.id.send).performClick();
        idle();
        Dialog request = ShadowDialog.getLatestDialog();
        ((EditText) request.findViewById(R.id.input)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((EditText) request.findViewById(R.id.input)).setText("我是Tom");
        // The message is set before the send button is pressed, so the server's entry must carry
        // exactly the typed text.
        request.findViewById(R.id.send).performClick();
        // The request is checked from the receiver's side, reading 6502's invite list for a sender
        // of 6501.
        Await.until(() -> requestFrom(6502, 6501) != null);
        assertEquals("我是Tom", requestFrom(6502, 6501).getString("InviteInfo"));

        // A com.tencent.mm package is registered with Robolectric's package manager before the
        // share option is used below.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(controller.get().getPackageManager()).installPackage(wechat);
        // After sending, the request dialog must close and a dialog with the send-to-friend button
        // must be the latest; both are polled together.
        Await.until(() -> !request.isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_sendtofriend) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sendtofriend).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.weichat).performClick();
        // Success is visible only as a toast reading "share succeeded", hence the poll on its
        // text.
        Await.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestsAreAcceptedFromThePopupAndRefusedFromTheList() throws Exception {
        FriendRoutes.addUser(6511, "Wes", 0, null);
        FriendRoutes.addUser(6512, "Xia", 1, null);
        FriendRoutes.addUser(6513, "Yan", 0, null);
        loginFriend(6511, "Wes");

        // Xia sends Wes a request directly to the server. The plug-in shows it in a window added
        // to the window manager, not a dialog, so it is found with windowView.
        asUser(6512, "invite/add", new JSONObject().put("receviceid", 6511).put("inviteinfo", "一起玩"));
        Await.until(() -> windowView(R.id.accept) != null);
        assertEquals("一起玩", ((TextView) windowView(R.id.inviteinfo)).getText().toString());
        windowView(R.id.accept).performClick();
        // Accepting replaces the popup with one that has a to_talk view, and isFriend(6512)
        // confirms the plug-in's own state now counts Xia as a friend.
        Await.until(() -> windowView(R.id.to_talk) != null && plugin.isFriend(6512));

        // Yan's request carries no inviteinfo. The wait covers three separate arrivals: the game's
        // result string, the server's copy, and the plug-in's invite data under the key "6513".
        // The list is opened only after all three hold.
        asUser(6513, "invite/add", new JSONObject().put("receviceid", 6511));
        Await.until(() -> received().contains("onTcyFriendResult 16") && requestFrom(6511, 6513) != null
                && GlobalDataOperator.getInviteFriendData("6513") != null);
        openMain().findViewById(R.id.friendapply).performClick();
        idle();
        Dialog requests = ShadowDialog.getLatestDialog();
        row(list(requests, FriendListAdapter.class), "Yan").performClick();
        idle();
        // whitebutton, on the dialog that Yan's row opens, is the refusal path this test
        // exercises.
        ShadowDialog.getLatestDialog().findViewById(R.id.whitebutton).performClick();
        // The server records the refusal as State "2", where befriend sends "1" to accept.
        Await.until(() -> "2".equals(requestFrom(6511, 6513).getString("State")));
        // The row is rebuilt from the adapter on each poll until its state text shows the refused
        // label, so the open list updates without being reopened.
        Await.until(() -> "已拒绝".equals(text(row(list(requests, FriendListAdapter.class), "Yan"), R.id.statetext)));
    }

    @Test
    public void gamesAddFriendAndAFriendCodeOnTheClipboard() throws Exception {
        FriendRoutes.addUser(6521, "Zed", 0, null);
        FriendRoutes.addUser(6522, "Ada", 1, null);
        // The clipboard is set before login, with a share text whose segment between the &&
        // markers holds TCY6522. After login the plug-in opens a dialog with an add-friend button
        // that names Ada, user 6522.
        ClipboardManager clipboard = (ClipboardManager) controller.get().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "复制这条信息即可加我为好友!&&同城游好友口令:TCY6522&&来玩"));
        loginFriend(6521, "Zed");
        // The dialog can appear some time after login completes, so the wait checks both that a
        // dialog exists and that it has btn_add_friend.
        Await.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_add_friend) != null);
        assertEquals("Ada", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_friendname)).getText().toString());

        // The game's own addFriend call passes the source 大厅 and opens a window with an invite
        // text field and a send button, found through windowView.
        plugin.addFriend(6522, "大厅");
        Await.until(() -> windowView(R.id.inviteinfo) != null && windowView(R.id.send) != null);
        ((EditText) windowView(R.id.inviteinfo)).setText("加个好友");
        windowView(R.id.send).performClick();
        Await.until(() -> requestFrom(6522, 6521) != null);
        JSONObject request = requestFrom(6522, 6521);
        // Both the typed message and the source given by the game must reach the server's stored
        // request.
        assertEquals("加个好友", request.getString("InviteInfo"));
        assertEquals("大厅", request.getString("Source"));
    }
}
