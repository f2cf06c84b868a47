package com.uc108.mobile.ctdatacenter.listener;

/**
 * The host's listener for changes of the shared user data: 1 login data, 2 name, 3 sex,
 * 4 birthday, 5 area, 11 portrait, 12 position.
 */
public interface UserDataChangeListener {
    /**
     * Called on the thread that reported the change.
     */
    void onEvent(int code, String msg, Object data);
}
