/*
 * Fans each SDK event out to every listener, each added once, in the order they were added. The
 * copy-on-write list lets listeners be added or removed during a delivery without affecting that
 * pass. A listener that throws a RuntimeException is logged, and the others still receive the
 * event.
 */
package com.ct108.tcysdk;

import android.util.Log;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each friend SDK event on to every registered listener.
 */
public class TcysdkListenerWrapper {

	private static final TcysdkListenerWrapper instance = new TcysdkListenerWrapper();

	private final List<TcysdkListener> listeners = new CopyOnWriteArrayList<TcysdkListener>();

	public static TcysdkListenerWrapper getInstance() {
		return instance;
	}

	public void addListener(TcysdkListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(TcysdkListener listener) {
		listeners.remove(listener);
	}

	public void onCallback(int code, String msg, Hashtable<String, Object> data) {
		for (TcysdkListener listener : listeners) {
			try {
				listener.onCallback(code, msg, data);
			} catch (RuntimeException e) {
				Log.e("TCYSDK", "listener failed on event " + code, e);
			}
		}
	}
}
