// Stand-in for the friend, portrait, file-cloud, base-data and sensitive-word servers: the routes of
// StandInServer that keep users, friendships, friend requests and portraits in memory. Requests and
// answers between users also go to the other user as chat cmd messages, as the real server sends
// them through the chat cloud.
package standin;

import com.hyphenate.chat.EMCloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendRoutes {
    static final String WORDS_VERSION = "1";
    static final String WORDS = "傻瓜\n笨蛋\n";
    /** The friend server's answers when a request can no longer be answered. */
    static final int ALREADY_FRIENDS = 2010109;
    static final int ALREADY_REFUSED = 2010112;
    static final int EXPIRED = 2010103;

    private static final Map<Integer, JSONObject> users = new HashMap<Integer, JSONObject>();
    private static final Map<Integer, Long> lastSeen = new HashMap<Integer, Long>();
    /** friends.get(a).get(b): what a keeps of friend b (remark, source). */
    private static final Map<Integer, Map<Integer, JSONObject>> friends = new HashMap<Integer, Map<Integer, JSONObject>>();
    private static final List<JSONObject> invites = new ArrayList<JSONObject>();
    private static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private static final Map<Integer, List<JSONObject>> recentGames = new HashMap<Integer, List<JSONObject>>();

    /** A game the user played, as the game's server reports it to the base-data server. */
    public static synchronized void addRecentGame(int userId, JSONObject game) {
        if (!recentGames.containsKey(userId)) {
            recentGames.put(userId, new ArrayList<JSONObject>());
        }
        recentGames.get(userId).add(0, game);
    }

    /** The file the file cloud stored under the key, or null. */
    static synchronized byte[] file(String key) {
        return files.get(key);
    }

    /** A user of the user centre, with a portrait when portraitUrl is given. */
    public static synchronized void addUser(int userId, String name, int sex, String portraitUrl) {
        try {
            users.put(userId, new JSONObject().put("UserID", userId).put("UserName", name).put("Sex", sex)
                    .put("PortraitUrl", portraitUrl == null ? "" : portraitUrl)
                    .put("PortraitKey", portraitUrl == null ? "" : "Portrait/" + userId)
                    .put("UpdateTimestamp", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject user(int userId) throws JSONException {
        JSONObject user = users.get(userId);
        if (user == null) {
            addUser(userId, "", 0, null);
            user = users.get(userId);
        }
        return user;
    }

    private static Map<Integer, JSONObject> friendsOf(int userId) {
        Map<Integer, JSONObject> of = friends.get(userId);
        if (of == null) {
            of = new HashMap<Integer, JSONObject>();
            friends.put(userId, of);
        }
        return of;
    }

    /** Online: seen by the servers in the last two minutes. */
    private static int state(int userId) {
        Long seen = lastSeen.get(userId);
        return seen != null && System.currentTimeMillis() - seen < 120000 ? 1 : 0;
    }

    private static JSONObject friendJson(int me, int friendId) throws JSONException {
        JSONObject user = user(friendId);
        JSONObject kept = friendsOf(me).get(friendId);
        return new JSONObject().put("FriendId", "" + friendId).put("FriendName", user.getString("UserName"))
                .put("PortraitUrl", user.getString("PortraitUrl")).put("Remark", kept.optString("Remark"))
                .put("Source", kept.optString("Source")).put("FromAppId", kept.optString("FromAppId"))
                .put("Sex", user.getInt("Sex")).put("OnAppName", "").put("SourceName", kept.optString("Source"))
                .put("AddState", true).put("State", state(friendId)).put("PortraitStatus", 1)
                .put("DeleteState", false).put("FromAppName", "").put("GameCode", "");
    }

    private static JSONObject inviteJson(JSONObject invite) throws JSONException {
        JSONObject from = user(invite.getInt("from"));
        return new JSONObject().put("FriendId", "" + invite.getInt("from")).put("FriendName", from.getString("UserName"))
                .put("PortraitUrl", from.getString("PortraitUrl")).put("State", invite.getString("State"))
                .put("Source", invite.optString("Source")).put("FromAppId", invite.optString("FromAppId"))
                .put("Sex", from.getInt("Sex")).put("CreateTime", invite.getString("TimeSpan"))
                .put("SourceName", invite.optString("Source")).put("InviteInfo", invite.optString("InviteInfo"))
                .put("PortraitStatus", 1).put("FromAppName", "").put("ThroughData", invite.optString("ThroughData"))
                .put("TimeSpan", invite.getString("TimeSpan"));
    }

    private static JSONObject portraitJson(int userId) throws JSONException {
        JSONObject user = user(userId);
        if (user.getString("PortraitUrl").isEmpty()) {
            return null;
        }
        return new JSONObject().put("UserID", userId).put("PortraitKey", user.getString("PortraitKey")).put("Status", 1)
                .put("UpdateTimestamp", user.getLong("UpdateTimestamp")).put("FromAppID", 0)
                .put("PortraitUrl", user.getString("PortraitUrl"));
    }

    private static JSONObject list(JSONArray list) throws JSONException {
        return StandInServer.status(0, "").put("Data", new JSONObject().put("timespan", System.currentTimeMillis()).put("list", list));
    }

    private static JSONObject pendingInvite(int from, int to) throws JSONException {
        for (JSONObject invite : invites) {
            if (invite.getInt("from") == from && invite.getInt("to") == to) {
                return invite;
            }
        }
        return null;
    }

    interface UserRoute {
        Object answer(int me, StandInServer.Request request) throws JSONException;
    }

    /** Routes for the user of the Authorization header; without one they answer "unauthorized". */
    private static void route(String path, UserRoute route) {
        StandInServer.routes.put(path, request -> {
            int me = StandInServer.toInt(request.auth.get("UserID"));
            if (me <= 0) {
                return StandInServer.status(1, "unauthorized");
            }
            synchronized (FriendRoutes.class) {
                lastSeen.put(me, System.currentTimeMillis());
                return route.answer(me, request);
            }
        });
    }

    static void register() {
        route("/friend/getallfriends", (me, request) -> {
            JSONArray list = new JSONArray();
            for (int friendId : friendsOf(me).keySet()) {
                list.put(friendJson(me, friendId));
            }
            return list(list);
        });
        route("/friend/getstatelist", (me, request) -> {
            JSONArray list = new JSONArray();
            for (int friendId : friendsOf(me).keySet()) {
                list.put(new JSONObject().put("UserId", friendId).put("State", state(friendId)).put("OnAppName", "").put("GameCode", ""));
            }
            return StandInServer.status(0, "").put("Data", list);
        });
        route("/invite/getinvitelist", (me, request) -> invitesTo(me, 0));
        route("/invite/GetInviteListByTime/", (me, request) -> invitesTo(me, Long.parseLong(request.params.get("timespan"))));
        route("/friend/search/", (me, request) -> {
            String key = request.params.get("key");
            JSONArray found = new JSONArray();
            for (JSONObject user : users.values()) {
                int id = user.getInt("UserID");
                boolean byId = ("" + id).equals(key);
                if (id != me && (byId || (!key.isEmpty() && user.getString("UserName").contains(key)))) {
                    JSONObject kept = friendsOf(me).get(id);
                    found.put(new JSONObject().put("FriendId", "" + id).put("FriendName", user.getString("UserName"))
                            .put("PortraitUrl", user.getString("PortraitUrl")).put("Remark", kept == null ? "" : kept.optString("Remark"))
                            .put("Sex", user.getInt("Sex")).put("State", state(id)).put("OnAppName", "")
                            .put("IsFriend", kept != null).put("PortraitStatus", 1).put("Way", byId ? "序号" : "昵称"));
                }
            }
            return StandInServer.status(0, "").put("Data", found);
        });
        route("/invite/add", (me, request) -> {
            JSONObject body = new JSONObject(request.body);
            int to = body.getInt("receviceid");
            if (friendsOf(me).containsKey(to)) {
                return StandInServer.status(ALREADY_FRIENDS, "你们已经是好友了");
            }
            JSONObject invite = pendingInvite(me, to);
            if (invite == null) {
                invite = new JSONObject().put("from", me).put("to", to);
                invites.add(invite);
            }
            invite.put("State", "0").put("Source", body.optString("Source")).put("FromAppId", body.optString("FromAppId"))
                    .put("InviteInfo", body.optString("inviteinfo")).put("ThroughData", body.optString("ThroughData"))
                    .put("Remark", body.optString("Remark")).put("TimeSpan", "" + System.currentTimeMillis());
            JSONObject sender = user(me);
            EMCloud.sendCmd("admin", "ct" + to, "addfriend", new JSONObject().put("SendId", "" + me)
                    .put("TimeSpan", invite.getString("TimeSpan")).put("PortraitUrl", sender.getString("PortraitUrl"))
                    .put("SendName", sender.getString("UserName")).put("InviteInfo", invite.getString("InviteInfo"))
                    .put("Source", invite.getString("Source")).put("SourceName", invite.getString("Source"))
                    .put("FromAppId", invite.getString("FromAppId")).put("State", 0).put("Sex", sender.getInt("Sex"))
                    .put("PortraitStatus", 1).put("FromAppName", "").put("ThroughData", invite.getString("ThroughData")));
            return StandInServer.status(0, "");
        });
        route("/invite/excute", (me, request) -> {
            JSONObject body = new JSONObject(request.body);
            int from = body.getInt("receviceid");
            String state = body.getString("State");
            JSONObject invite = pendingInvite(from, me);
            if (friendsOf(me).containsKey(from)) {
                return StandInServer.status(ALREADY_FRIENDS, "你们已经是好友了");
            }
            if (invite == null) {
                return StandInServer.status(EXPIRED, "该请求已过期");
            }
            if (invite.getString("State").equals("2")) {
                return StandInServer.status(ALREADY_REFUSED, "已拒绝该请求");
            }
            invite.put("State", state);
            if (!state.equals("1")) {
                return StandInServer.status(0, "").put("Data", JSONObject.NULL);
            }
            friendsOf(me).put(from, new JSONObject().put("Remark", body.optString("Remark")).put("Source", invite.optString("Source")));
            friendsOf(from).put(me, new JSONObject().put("Remark", invite.optString("Remark")).put("Source", invite.optString("Source"))
                    .put("FromAppId", invite.optString("FromAppId")));
            JSONObject accepter = friendJson(from, me);
            EMCloud.sendCmd("admin", "ct" + from, "addfriendAgree", new JSONObject().put("UserId", "" + me)
                    .put("UserName", accepter.getString("FriendName")).put("PortraitUrl", accepter.getString("PortraitUrl"))
                    .put("PortraitStatus", 1).put("Remark", accepter.getString("Remark")).put("OnAppName", "")
                    .put("Source", accepter.getString("Source")).put("SourceName", accepter.getString("Source"))
                    .put("FromAppId", accepter.getString("FromAppId")).put("State", state(me)).put("Sex", accepter.getInt("Sex"))
                    .put("AddState", true).put("FromAppName", ""));
            return StandInServer.status(0, "").put("Data", friendJson(me, from));
        });
        route("/invite/delete", (me, request) -> {
            int from = StandInServer.toInt(new JSONObject(request.body).optString("SendId"));
            for (Iterator<JSONObject> it = invites.iterator(); it.hasNext(); ) {
                JSONObject invite = it.next();
                if (invite.getInt("from") == from && invite.getInt("to") == me) {
                    it.remove();
                }
            }
            return StandInServer.status(0, "");
        });
        route("/friend/deletefriend", (me, request) -> {
            int friendId = new JSONObject(request.body).getInt("FriendId");
            if (friendsOf(me).remove(friendId) == null) {
                return StandInServer.status(1, "不是好友");
            }
            friendsOf(friendId).remove(me);
            EMCloud.sendCmd("admin", "ct" + friendId, "deletefriend", new JSONObject().put("UserId", me));
            return StandInServer.status(0, "");
        });
        route("/friend/excuteremark", (me, request) -> {
            JSONObject body = new JSONObject(request.body);
            JSONObject kept = friendsOf(me).get(body.getInt("FriendId"));
            if (kept == null) {
                return StandInServer.status(1, "不是好友");
            }
            kept.put("Remark", body.optString("Remark"));
            return StandInServer.status(0, "");
        });
        route("/portrait/getportrait", (me, request) -> StandInServer.status(0, "").put("Data", new JSONObject()
                .put("PendingAuditShow", 1).put("UserPortraitInfo", nullable(portraitJson(me)))));
        route("/file/upload", (me, request) -> {
            if (request.bytes.length == 0) {
                return StandInServer.status(1, "空文件");
            }
            String name = request.params.get("name");
            String key = request.params.get("dir") + java.util.UUID.randomUUID() + name.substring(Math.max(0, name.lastIndexOf('.')));
            files.put(key, request.bytes);
            return StandInServer.status(0, "").put("Data", new JSONObject().put("FileKey", key));
        });
        route("/portrait/updateportrait", (me, request) -> {
            String key = request.params.get("PortraitKey");
            if (!files.containsKey(key)) {
                return StandInServer.status(1, "头像文件不存在");
            }
            user(me).put("PortraitKey", key).put("PortraitUrl", "http://img-debug.example/" + key)
                    .put("UpdateTimestamp", System.currentTimeMillis());
            return StandInServer.status(0, "");
        });
        route("/portrait/getuserportraits", (me, request) -> {
            JSONArray ids = new JSONObject(request.body).getJSONArray("UserIDs");
            JSONArray portraits = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject portrait = portraitJson(ids.getInt(i));
                if (portrait != null) {
                    portraits.put(portrait);
                }
            }
            return StandInServer.status(0, "").put("Data", new JSONObject().put("PendingAuditShow", 1).put("UserPortraitInfos", portraits));
        });
        route("/userrecentlyongame/getusergame/", (me, request) -> {
            List<JSONObject> games = recentGames.get(StandInServer.toInt(request.params.get("UserId")));
            JSONArray data = new JSONArray();
            for (int i = 0; games != null && i < games.size() && i < StandInServer.toInt(request.params.get("Count")); i++) {
                data.put(games.get(i));
            }
            return new JSONObject().put("Status", 1).put("Message", "").put("Data", data);
        });
        route("/filterword/testcheckversion", (me, request) -> StandInServer.status(0, "").put("Data",
                WORDS_VERSION.equals(request.params.get("versionnum")) ? new JSONObject().put("versionnum", "").put("url", "")
                        : new JSONObject().put("versionnum", WORDS_VERSION).put("url", "http://friendapi.test.example:1505/filterword/words.txt")));
        StandInServer.routes.put("/filterword/words.txt", request -> WORDS);
    }

    private static Object nullable(Object value) {
        return value == null ? JSONObject.NULL : value;
    }

    private static JSONObject invitesTo(int me, long after) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject invite : invites) {
            if (invite.getInt("to") == me && Long.parseLong(invite.getString("TimeSpan")) > after) {
                list.put(inviteJson(invite));
            }
        }
        return list(list);
    }
}
