/*
 * Base class for the plug-in tests. Before each test it starts the local friend server, builds
 * AppActivity through Robolectric, and creates TcyFriendSDK on it. It initialises the plug-in with
 * a config that points recommendation files at the cache dir and supplies share text, then waits
 * until GlobalData holds that config. Other users act in two ways: asUser sends HTTP requests to
 * the friend server under any user id, and chatLogin and sendText go through the chat manager. The
 * remaining helpers find views in dialogs and in the window manager's windows, and received()
 * collects what the plug-in passed to the game so tests can poll for result strings.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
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
import com.ct108.tcysdk.data.GlobalData;
import com.uc108.mobile.runtime.AppActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.Await;
import standin.StandInServer;

/** The game around the friend plug-in: the launcher activity, the plug-in, and the other users' clients. */
public abstract class FriendSdkHost {

    /**
     * Set up fresh in setUp and torn down in tearDown. Tests use controller.get() as their
     * Context.
     */
    protected ActivityController<AppActivity> controller;
    protected TcyFriendSDK plugin;
    /** What the game received so far. */
    private final StringBuilder received = new StringBuilder();

    protected String received() {
        // The result of nativeTakeReceived is appended rather than assigned, so text seen by an
        // earlier call stays in the buffer and a contains check that passed keeps passing.
        received.append(TcyFriendWrapper.nativeTakeReceived());
        return received.toString();
    }

    /** A request of another user's client to the friend server. */
    static JSONObject asUser(int userId, String path, JSONObject body) throws Exception {
        // A path that starts with "http" is used as the whole URL. Any other path is appended to
        // the fixed friend API base.
        String url = path.startsWith("http") ? path : "http://friendapi.test.example:1505/" + path;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // The header names the acting user, so the server treats the call as coming from that id.
        // The token is "t" plus the id, the same form loginFriend hands the plug-in.
        connection.setRequestProperty("Authorization", "CtUserAuth UserID=" + userId + "&AppID=1880001&AccessToken=t" + userId);
        connection.setRequestProperty("Content-Type", "application/json");
        // Every call writes a JSON body, even an empty {}.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, so a failing server call fails the test
        // instead of returning a reply.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Makes the two users friends; the first asked, with a remark for the second. */
    static void befriend(int asker, int accepter, String remark) throws Exception {
        asUser(asker, "invite/add", new JSONObject().put("receviceid", accepter).put("Remark", remark).put("Source", "大厅"));
        // State "1" on invite/excute is the acceptance. The same request is refused with "2" in
        // FriendFindAndRequestTest.
        asUser(accepter, "invite/excute", new JSONObject().put("receviceid", asker).put("State", "1"));
    }

    /** The game's login, until the friend data has loaded. */
    protected void loginFriend(int userId, String name) throws Exception {
        loginFriend(userId, name, false);
    }

    protected void loginFriend(int userId, String name, boolean floatingButton) throws Exception {
        plugin.loginFriend(userId, name, 1, "t" + userId, 1, floatingButton);
        // Login returns before the data arrives. This waits for the result string and all three
        // GlobalData flags, so the friend list, invite list and portrait info are loaded when the
        // test continues.
        Await.until(() -> received().contains("onTcyFriendResult 8") && GlobalData.getInstance().isgotfriendlist
                && GlobalData.getInstance().isgotinvitelist && GlobalData.getInstance().isgotpotraitinfo);
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        // Discards what activity startup passed to the game, so received() reflects only this
        // test.
        TcyFriendWrapper.nativeTakeReceived();
        plugin = new TcyFriendSDK(controller.get());
        Hashtable<String, String> config = new Hashtable<String, String>();
        // The path ends in a slash so that file names can be appended to it.
        // FriendFindAndRequestTest writes its recommendation file into this directory.
        config.put("RecommendInfoPath", controller.get().getCacheDir().getPath() + "/");
        config.put("TcySDKConfig", "{\"Share\":{\"url\":\"http://game.example\",\"content\":\"来玩\",\"gamename\":\"游戏\"}}");
        plugin.initTcysdkinGame(config);
        // Initialisation completes asynchronously, so the test waits for the parsed config to
        // appear in GlobalData.
        Await.until(() -> GlobalData.getInstance().configTcysdkinGame != null);
    }

    @After
    public void tearDown() {
        // Drives the activity through pause, stop and destroy after each test.
        controller.pause().stop().destroy();
    }

    /** Another user's chat client logs in, as that user. */
    static void chatLogin(int userId) throws Exception {
        // Logs out any current session first, then logs in as the given id and waits until the
        // current account reads "ct" plus the id, for example ct6102.
        BeldaRoManager.getInstance().logOut();
        BeldaRoUser.getInstance().setUserId(userId);
        BeldaRoUser.getInstance().login(new ChatTest.Result());
        Await.until(() -> ("ct" + userId).equals(BeldaRoManager.getInstance().getCurrentAccount()));
    }

    static void sendText(String to, String text) {
        // Sends a single-chat text from whichever chat account is logged in and returns without
        // waiting for the send callback.
        ChatMessage message = ChatMessage.getInstance(true, Type.TXT);
        message.setChatType(ChatType.Chat);
        message.setTo(to);
        message.setMessageBody(new ChatTextMessageBody(text));
        BeldaRoManager.getInstance().sendMessage(message, new ChatTest.Result());
    }

    /** The views shown in the activity's windows, the floating button's among them. */
    protected View windowView(int id) {
        // Searches each root view the window manager holds and returns the first match. This
        // reaches views added directly to the window manager, such as the floating button and the
        // popups, which a dialog's findViewById would not.
        ShadowWindowManagerImpl windows = Shadow.extract(controller.get().getWindowManager());
        for (View root : windows.getViews()) {
            View found = root.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first walk that adds every view of the given type, the root included, in tree order.
     */
    static void collect(View view, Class<?> type, List<View> into) {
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
    static Adapter list(Dialog dialog, Class<?> adapterType) {
        List<View> lists = new ArrayList<View>();
        collect(dialog.getWindow().getDecorView(), ListView.class, lists);
        for (View view : lists) {
            Adapter adapter = ((ListView) view).getAdapter();
            // Unwraps wrapper adapters, such as the header and footer wrapper a ListView adds,
            // down to the innermost adapter the screen set.
            while (adapter instanceof android.widget.WrapperListAdapter) {
                adapter = ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter();
            }
            // Returns the first ListView whose innermost adapter matches. It returns null when
            // none matches, which the Await conditions test for.
            if (adapterType.isInstance(adapter)) {
                return adapter;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        // Fails with an exception if the id is absent from the row or is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up land at the same point 50 ms apart, which reads as a tap rather than a long
        // press.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // Idles so that whatever the tap posted, such as opening the main dialog, has run before
        // the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
