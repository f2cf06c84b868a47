/*
 * Callback pair called when music playback starts and when it is done.
 */
package com.ct108.tcysdk.listener;

public interface OnMusicPlayListener {
	void onMusicPlayStart();

	void onMusicPlayDone();
}
