package org.cocos2dx.plugin;

import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.IInviteFriendCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Relays room invitations between the friend SDK and the game: each request gets a session, and
 * the game's answer for that session goes back to the SDK's callback. The SDK reaches it by
 * reflection (CallFriendWrapper), so the names and parameter types stay as they are.
 */
public class FriendWrapper {
    private static final FriendWrapper instance = new FriendWrapper();

    /**
     * Maps a session to its pending callback. The first answer removes the entry, so a repeated or
     * unknown session finds nothing and no callback runs.
     */
    private final Map<String, Object> callbacks = new HashMap<String, Object>();
    private int lastSession;

    public static FriendWrapper getInstance() {
        return instance;
    }

    /**
     * Both map methods are synchronized, so the counter and the map stay consistent when the SDK
     * and the game call from different threads.
     */
    private synchronized String newSession(Object callback) {
        // The pre-increment makes the first session "1". Sessions stay distinct until the int
        // wraps past Integer.MAX_VALUE.
        String session = String.valueOf(++lastSession);
        callbacks.put(session, callback);
        return session;
    }

    private synchronized Object takeCallback(String session) {
        return callbacks.remove(session);
    }

    /** Asks the game for the room to invite the user to. */
    public void sdkInviteFriend(int userId, IInviteFriendCallback callback) {
        TcyFriendSDK.sdkInviteFriend(newSession(callback), userId);
    }

    /** Tells the game the user accepted an invitation. */
    public void sdkAgreeToBeInvited(PlayerInfo playerInfo, IAgreeToBeInvitedCallback callback) {
        TcyFriendSDK.sdkAgreeToBeInvited(newSession(callback), playerInfo);
    }

    /** Hands the game an invitation that arrived. */
    public void sdkReceiveInvitation(PlayerInfo playerInfo, IAgreeToBeInvitedCallback callback) {
        TcyFriendSDK.sdkReceiveInvitation(newSession(callback), playerInfo);
    }

    public void onInviteFriendBack(String session, PlayerInfo playerInfo) {
        Object callback = takeCallback(session);
        // instanceof also rejects null, which an unknown or already answered session yields, so
        // nothing is called then.
        if (callback instanceof IInviteFriendCallback) {
            ((IInviteFriendCallback) callback).onInviteFriend(playerInfo);
        }
    }

    /**
     * Only errorcode 0 counts as success; every other value, negative or positive, is a failure.
     */
    public void onAgreeToBeInvitedBack(String session, int errorcode, String msg) {
        Object callback = takeCallback(session);
        if (callback instanceof IAgreeToBeInvitedCallback) {
            ((IAgreeToBeInvitedCallback) callback).onAgreeToBeInvited(
                    errorcode == 0 ? PlayerInfo.kAgreeToBeInvitedSuccess : PlayerInfo.kAgreeToBeInvitedFailed, msg);
        }
    }

    /** The game's error codes (0, -1 ... -7) become the SDK's success or failure. */
    public void onReceiveInvitationBack(String session, int errorcode, String msg) {
        Object callback = takeCallback(session);
        if (callback instanceof IAgreeToBeInvitedCallback) {
            ((IAgreeToBeInvitedCallback) callback).onAgreeToBeInvited(
                    errorcode == 0 ? PlayerInfo.kReceiveInvitationSuccess : PlayerInfo.kReceiveInvitationFailed, msg);
        }
    }

    /**
     * Drops the pending callbacks without calling them. Later answers for those sessions then do
     * nothing.
     */
    public synchronized void onDestroy() {
        callbacks.clear();
    }
}
