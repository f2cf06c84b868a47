/*
 * One shared list of the host's listeners, to which every result is sent in the order they were
 * added.
 */
package com.ct108.plugin;

import android.util.Log;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each result of the channel plug-in and the user centre on to the host's listeners.
 */
public class TcyListenerWrapper {
    private static final TcyListenerWrapper instance = new TcyListenerWrapper();

    /**
     * A copy-on-write list lets a listener add or remove listeners while a callback is going
     * round.
     */
    private final List<TcyListener> listeners = new CopyOnWriteArrayList<TcyListener>();

    public static TcyListenerWrapper getInstance() {
        return instance;
    }

    public void addListener(TcyListener listener) {
        // Null and an already added listener are ignored, so each listener gets a result once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TcyListener listener) {
        listeners.remove(listener);
    }

    public void onCallback(int code, String msg, Hashtable<String, Object> data) {
        for (TcyListener listener : listeners) {
            try {
                listener.onCallback(code, msg, data);
            } catch (RuntimeException e) {
                Log.e("TcyListenerWrapper", "listener failed on " + code, e);
            }
        }
    }
}
