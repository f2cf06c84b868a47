/*
 * Keeps one process-wide list of listeners and hands each event to all of them in the order they
 * were added. The copy-on-write list lets a listener add or remove listeners during dispatch
 * without breaking the loop. A listener's RuntimeException is logged, and the remaining listeners
 * still run.
 */
package com.uc108.mobile.ctdatacenter.listener;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each change of the shared user data on to the host's listeners: 1 login data, 2 name,
 * 3 sex, 4 birthday, 5 area, 11 portrait, 12 position.
 */
public class UserDataChangeListenerWrapper {
    private static final List<UserDataChangeListener> listeners = new CopyOnWriteArrayList<UserDataChangeListener>();

    public static void addListener(UserDataChangeListener listener) {
        // Null is ignored, and so is a listener already present by equals.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(UserDataChangeListener listener) {
        listeners.remove(listener);
    }

    public static void onEvent(int code, String msg, Object data) {
        Log.d("UserDataCenter", "user data changed: " + code);
        for (UserDataChangeListener listener : listeners) {
            try {
                listener.onEvent(code, msg, data);
            } catch (RuntimeException e) {
                Log.e("UserDataCenter", "listener failed on " + code, e);
            }
        }
    }
}
