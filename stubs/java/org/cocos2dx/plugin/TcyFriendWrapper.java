// Stand-in for the game's side of the friend plug-in bridge: the Java half that hands each result
// to the game on its thread. Its natives are in stubs/native/game.c, where the game stand-in
// records what it receives; nativeTakeReceived reads that record.
package org.cocos2dx.plugin;

import android.util.SparseArray;

import com.ct108.tcysdk.data.struct.FriendData;
import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.data.struct.PortraitData;
import com.uc108.mobile.runtime.AppActivity;

public class TcyFriendWrapper {

    private static native long nativeNewValueMap();

    private static native void nativeOnTcyFriendResult(String className, int code, String msg);

    private static native void nativeOnGetSelfPortraitResult(String className, String session, int code, String msg,
            int pendingAuditShow, long portrait);

    private static native void nativeOnGetPortraitByIDsResult(String className, String session, int code, String msg,
            int pendingAuditShow, int[] userIds, long portraits);

    private static native void nativeOnFriendDataFill(String className, long valueMap);

    private static native void nativeSdkInvite(String className, String what, String session, int userId, long playerInfo);

    private static native void nativeOnVoicePlay(String className, String path, String event);

    private static native void nativeOnChatMessage(String className, String from, String to, String type, long content);

    private static native void nativeOnChatCallBack(String className, long valueMap, String sendto, String event, long data);

    /** What the game has received since the last call, a line each. */
    public static native String nativeTakeReceived();

    private static String nameOf(Object plugin) {
        return plugin == null ? TcyFriendSDK.class.getName() : plugin.getClass().getName();
    }

    /** Maps the object's fields into a new value map of the game's. */
    private static long map(Object object) {
        long valueMap = nativeNewValueMap();
        if (object != null) {
            AppActivity.onObjectMapping(object, valueMap);
        }
        return valueMap;
    }

    public static void onTcyFriendResult(final InterfaceTcyFriend plugin, final int code, final String msg) {
        PluginWrapper.runOnGLThread(() -> nativeOnTcyFriendResult(nameOf(plugin), code, msg));
    }

    public static void onGetSelfPortraitResult(final InterfaceTcyFriend plugin, final String session, final int code,
            final String msg, final int pendingAuditShow, final PortraitData portrait) {
        PluginWrapper.runOnGLThread(() -> nativeOnGetSelfPortraitResult(nameOf(plugin), session, code, msg,
                pendingAuditShow, map(portrait)));
    }

    public static void onGetfPortraitByIDsResult(final InterfaceTcyFriend plugin, final String session, final int code,
            final String msg, final int pendingAuditShow, final int[] userIds, final SparseArray<PortraitData> portraits) {
        PluginWrapper.runOnGLThread(() -> {
            long valueMap = nativeNewValueMap();
            for (int i = 0; portraits != null && i < portraits.size(); i++) {
                AppActivity.onObjectMapping(portraits.valueAt(i), valueMap);
            }
            nativeOnGetPortraitByIDsResult(nameOf(plugin), session, code, msg, pendingAuditShow, userIds, valueMap);
        });
    }

    /** Runs at once: the game waits in getFriendList for its list to be filled. */
    public static void onFriendDataFill(String className, FriendData data, long valueMap) {
        AppActivity.onObjectMapping(data, valueMap);
        nativeOnFriendDataFill(className, valueMap);
    }

    public static void sdkInviteFriend(final InterfaceTcyFriend plugin, final String session, final int userId) {
        PluginWrapper.runOnGLThread(() -> nativeSdkInvite(nameOf(plugin), "sdkInviteFriend", session, userId, 0));
    }

    public static void sdkAgreeToBeInvited(final InterfaceTcyFriend plugin, final String session, final PlayerInfo playerInfo) {
        PluginWrapper.runOnGLThread(() -> nativeSdkInvite(nameOf(plugin), "sdkAgreeToBeInvited", session,
                playerInfo.userid, map(playerInfo)));
    }

    public static void sdkReceiveInvitation(final InterfaceTcyFriend plugin, final String session, final PlayerInfo playerInfo) {
        PluginWrapper.runOnGLThread(() -> nativeSdkInvite(nameOf(plugin), "sdkReceiveInvitation", session,
                playerInfo.userid, map(playerInfo)));
    }

    public static void onVoicePlay(final String className, final String path, final String event) {
        PluginWrapper.runOnGLThread(() -> nativeOnVoicePlay(className, path, event));
    }

    public static void onChatMessage(final String className, final String from, final String to, final String type,
            final Object content) {
        PluginWrapper.runOnGLThread(() -> nativeOnChatMessage(className, from, to, type, map(content)));
    }

    public static void onChatCallBack(final String className, final long valueMap, final String sendto, final String event,
            final Object data) {
        PluginWrapper.runOnGLThread(() -> nativeOnChatCallBack(className, valueMap, sendto, event, map(data)));
    }
}
