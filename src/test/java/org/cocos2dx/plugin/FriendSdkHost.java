package org.cocos2dx.plugin;

import com.ct108.tcysdk.data.GlobalData;
import com.uc108.mobile.runtime.AppActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.Await;
import standin.StandInServer;

/** The game around the friend plug-in: the launcher activity, the plug-in, and the other users' clients. */
public abstract class FriendSdkHost {

    protected ActivityController<AppActivity> controller;
    protected TcyFriendSDK plugin;
    /** What the game received so far. */
    private final StringBuilder received = new StringBuilder();

    protected String received() {
        received.append(TcyFriendWrapper.nativeTakeReceived());
        return received.toString();
    }

    /** A request of another user's client to the friend server. */
    static JSONObject asUser(int userId, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://friendapi.test.example:1505/" + path).openConnection();
        connection.setRequestProperty("Authorization", "CtUserAuth UserID=" + userId + "&AppID=1880001&AccessToken=t" + userId);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Makes the two users friends; the first asked, with a remark for the second. */
    static void befriend(int asker, int accepter, String remark) throws Exception {
        asUser(asker, "invite/add", new JSONObject().put("receviceid", accepter).put("Remark", remark).put("Source", "大厅"));
        asUser(accepter, "invite/excute", new JSONObject().put("receviceid", asker).put("State", "1"));
    }

    /** The game's login, until the friend data has loaded. */
    protected void loginFriend(int userId, String name) throws Exception {
        loginFriend(userId, name, false);
    }

    protected void loginFriend(int userId, String name, boolean floatingButton) throws Exception {
        plugin.loginFriend(userId, name, 1, "t" + userId, 1, floatingButton);
        Await.until(() -> received().contains("onTcyFriendResult 8") && GlobalData.getInstance().isgotfriendlist
                && GlobalData.getInstance().isgotinvitelist && GlobalData.getInstance().isgotpotraitinfo);
    }

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        TcyFriendWrapper.nativeTakeReceived();
        plugin = new TcyFriendSDK(controller.get());
        Hashtable<String, String> config = new Hashtable<String, String>();
        config.put("RecommendInfoPath", controller.get().getCacheDir().getPath() + "/");
        config.put("TcySDKConfig", "{\"Share\":{\"url\":\"http://game.example\",\"content\":\"来玩\",\"gamename\":\"游戏\"}}");
        plugin.initTcysdkinGame(config);
        Await.until(() -> GlobalData.getInstance().configTcysdkinGame != null);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }
}
