package com.ct108.plugin;

import java.util.Hashtable;

/**
 * The host's side of the channel: the user logged in, and what the channel's login and payment
 * ended in.
 */
public class TcyPlugin {
    /** The channel's login: 0 done, 1 failed, 2 cancelled. */
    public static final int LOGIN_SUCCEEDED = 0;
    /**
     * There is no constant for 1. onChannelLogined treats every code other than these two as a
     * failed login.
     */
    public static final int LOGIN_CANCELLED = 2;

    private static final TcyPlugin instance = new TcyPlugin();

    private int userId;
    private String userName;
    private String token;

    public static TcyPlugin getInstance() {
        return instance;
    }

    public void setUserInfo(int userId, String userName, String token) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
    }

    /** The channel's login becomes the host's 1 (done), 3 (cancelled) or 2 (failed). */
    public void onChannelLogined(int code, String msg, Hashtable<String, Object> data) {
        // Channel 0 becomes 1 and 2 becomes 3. Every other code, 1 included, becomes 2.
        TcyListenerWrapper.getInstance().onCallback(code == LOGIN_SUCCEEDED ? 1 : code == LOGIN_CANCELLED ? 3 : 2, msg, data);
    }

    /** The channel's payment, 1 paid, 2 failed, 4 cancelled, goes to the host as it is. */
    public void onChannelPayed(int code, String msg, Hashtable<String, Object> data) {
        TcyListenerWrapper.getInstance().onCallback(code, msg, data);
    }
}
