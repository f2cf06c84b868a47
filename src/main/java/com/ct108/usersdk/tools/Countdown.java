/*
 * Keeps at most one countdown per code type in a static map. createCountDown replaces any
 * countdown of that type and schedules the first tick one second later. Each tick lowers the
 * count, reports the seconds left and reposts itself until the count reaches zero, then reports
 * the finish. isOverTime and isChangeOperator tell a caller whether the wait is over or the target
 * has changed.
 */
package com.ct108.usersdk.tools;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ct108.usersdk.listener.OnCountdownListener;

/**
 * The wait before a code of one type may be sent again, to the same operator (phone or mail): one
 * countdown a type, ticking each second on the main thread.
 */
public class Countdown {
	private static final int SECONDS = 60;
	private static final SparseArray<Countdown> countdowns = new SparseArray<Countdown>();

	/**
	 * The main looper runs every tick and listener call on the UI thread, whichever thread creates
	 * the countdown.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final String operator;
	private OnCountdownListener listener;
	/**
	 * Worked count: after the first tick it is 59, and after 60 ticks it is 0. isOverTime turns
	 * true only at that point.
	 */
	private int count = SECONDS;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			count--;
			if (count > 0) {
				if (listener != null) {
					listener.onCount(count, count + "秒后重新获取");
				}
				handler.postDelayed(this, 1000);
			} else if (listener != null) {
				listener.onCount(0, "重新获取");
				listener.onCountDownFinished();
			}
		}
	};

	private Countdown(OnCountdownListener listener, String operator) {
		this.listener = listener;
		this.operator = operator;
	}

	public static synchronized Countdown get(int type) {
		return countdowns.get(type);
	}

	public static synchronized void createCountDown(OnCountdownListener listener, int type, String operator) {
		// Removing the old entry first cancels its pending tick, so two runnables of one type do
		// not run together.
		destroyCountDown(type);
		Countdown countdown = new Countdown(listener, operator);
		countdowns.put(type, countdown);
		countdown.handler.postDelayed(countdown.tick, 1000);
	}

	public static synchronized void destroyCountDown(int type) {
		Countdown countdown = countdowns.get(type);
		if (countdown != null) {
			countdown.handler.removeCallbacks(countdown.tick);
			countdowns.remove(type);
		}
	}

	public boolean isOverTime() {
		return count <= 0;
	}

	public boolean isChangeOperator(String operator) {
		// A null stored operator counts as changed unless the new one is null too.
		return this.operator == null ? operator != null : !this.operator.equals(operator);
	}

	public int getCount() {
		return count;
	}

	public void setOnCountDownListener(OnCountdownListener listener) {
		this.listener = listener;
	}
}
