/*
 * Bridges the SDK to a game-side class, org.cocos2dx.plugin.FriendWrapper, which is looked up only
 * by reflection at call time, so there is no compile-time dependency on it. Each call loads the
 * class, gets its instance through a static getInstance, and invokes one named method with the
 * given arguments. Any failure is printed and turned into a false result, or into an empty string
 * for the configuration getters. Failures include an absent class, a missing method or an
 * exception thrown inside the target.
 */
package com.ct108.tcysdk.tools;

import com.ct108.tcysdk.data.struct.PlayerInfo;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;
import com.ct108.tcysdk.listener.IInviteFriendCallback;

import java.lang.reflect.Method;

public class CallFriendWrapper {

    /**
     * The wrapper holds no state of its own, so this instance is only an access point.
     */
    private static CallFriendWrapper instance;

    public static CallFriendWrapper getInstance() {
        if (instance == null) {
            instance = new CallFriendWrapper();
        }
        return instance;
    }

    public boolean getMyRoomInfo(int userId, IInviteFriendCallback callback) {
        boolean result = true;
        try {
            @SuppressWarnings("rawtypes")
            Class friendWrapper = Class.forName("org.cocos2dx.plugin.FriendWrapper");
            Method method = friendWrapper.getDeclaredMethod("getInstance");
            // Method.invoke ignores the target argument for a static method, so passing the Class
            // object works.
            Object objectFriendWrapper = method.invoke(friendWrapper);

            // The parameter types must match the declared signature exactly, with primitive int
            // rather than Integer. getDeclaredMethod also finds only methods declared on that
            // class itself, not inherited ones.
            method = friendWrapper.getDeclaredMethod("sdkInviteFriend", int.class, IInviteFriendCallback.class);
            method.invoke(objectFriendWrapper, userId, callback);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public boolean enterRoomToPlay(PlayerInfo playerInfo, IAgreeToBeInvitedCallback callback){
        boolean result = true;
        try {
            @SuppressWarnings("rawtypes")
            Class friendWrapper = Class.forName("org.cocos2dx.plugin.FriendWrapper");
            Method method = friendWrapper.getDeclaredMethod("getInstance");
            Object objectFriendWrapper = method.invoke(friendWrapper);

            method = friendWrapper.getDeclaredMethod("sdkAgreeToBeInvited", PlayerInfo.class, IAgreeToBeInvitedCallback.class);
            method.invoke(objectFriendWrapper, playerInfo, callback);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Unlike enterRoomToPlay, which calls sdkAgreeToBeInvited, this method hands a received
     * invitation to sdkReceiveInvitation. The boolean only tells whether the reflective call
     * succeeded.
     */
    public boolean isHallExecuteInviteMessage(PlayerInfo playerInfo, IAgreeToBeInvitedCallback callback){
        boolean result = true;
        try {
            @SuppressWarnings("rawtypes")
            Class friendWrapper = Class.forName("org.cocos2dx.plugin.FriendWrapper");
            Method method = friendWrapper.getDeclaredMethod("getInstance");
            Object objectFriendWrapper = method.invoke(friendWrapper);

            method = friendWrapper.getDeclaredMethod("sdkReceiveInvitation", PlayerInfo.class, IAgreeToBeInvitedCallback.class);
            method.invoke(objectFriendWrapper, playerInfo, callback);
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public String getSharedContent() {
        return getConfig("getSharedContent");
    }

    public String getShareUrl() {
        return getConfig("getSharedUrl");
    }

    public String getSharedGameName() {
        return getConfig("getSharedGameName");
    }

    @SuppressWarnings("rawtypes")
    private String getConfig(String methodName) {
        // Starts empty, so any failure returns "" rather than null. A null return from the target
        // also ends up here, because toString throws and the exception is caught.
        String result = "";
        try {
            Class friendWrapper = Class.forName("org.cocos2dx.plugin.FriendWrapper");
            Method method = friendWrapper.getDeclaredMethod("getInstance");
            Object objectFriendWrapper = method.invoke(friendWrapper);

            method = friendWrapper.getDeclaredMethod(methodName);
            result = method.invoke(objectFriendWrapper).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
