package com.uc108.mobile.ctdatacenter.listener;

import android.util.Log;

/**
 * Told of each change of the shared user data: 1 login data, 2 name, 3 sex, 4 birthday, 5 area,
 * 11 portrait, 12 position.
 */
public class UserDataChangeListenerWrapper {

    public static void onEvent(int code, String msg, Object data) {
        Log.d("UserDataCenter", "user data changed: " + code);
    }
}
