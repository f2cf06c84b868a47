/*
 * Plays one local audio file at a time through one MediaPlayer held by a lazily created singleton.
 * playVoice checks the file and stops any current playback. It then routes audio to the speaker on
 * the music stream, and prepares and starts the player synchronously. stopPlayVoice and the
 * completion callback both end playback and fire the listener's done event before clearing the
 * listener. The isPlaying flag decides whether stopping does anything.
 */
package com.ct108.tcysdk.tools;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.listener.OnMusicPlayListener;

import java.io.File;

public class VoiceHelper {

	private static VoiceHelper instance;
	MediaPlayer mediaPlayer = null;
	private boolean isPlaying = false;
	private OnMusicPlayListener playListener;
	private String filePath;
	
	public static VoiceHelper getInstance() {
		if (null == instance) {
			instance = new VoiceHelper();
		}
		return instance;
	}
	
	public void setOnMusicPlayListener(OnMusicPlayListener playListener) {
	    this.playListener = playListener;
	}
	
	public String getFilePath() {
		return this.filePath;
	}
	
	public boolean isPlaying() {
		return this.isPlaying;
	}
	
	/**
	 * Does nothing unless isPlaying is set; the listener gets onMusicPlayDone at most once per
	 * playback because it is cleared right after.
	 */
	public void stopPlayVoice() {
		if (isPlaying) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			this.isPlaying = false;
			if(null != playListener) {
				playListener.onMusicPlayDone();
				playListener = null;
			}
		}
	}

	public void playVoice(String filePath, OnMusicPlayListener playListener) {
		// Stored before the existence check, so getFilePath reports the last requested path even
		// when that file was missing and nothing played.
		this.filePath = filePath;
		File file = new File(filePath);
		if (!file.exists() || !file.isFile()) {
			return;
		}
		if (isPlaying) {
			stopPlayVoice();
		}
		AudioManager audioManager = (AudioManager) Tcysdk.getInstance()
				.getContext().getSystemService(Context.AUDIO_SERVICE);
		mediaPlayer = new MediaPlayer();
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try {
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

						@Override
						public void onCompletion(MediaPlayer mp) {
							// The player is released and nulled first, so the stopPlayVoice call
							// below skips stop and release and only clears the flag and notifies
							// the listener.
							mediaPlayer.release();
							mediaPlayer = null;
							stopPlayVoice();
						}
					});
			// The flag is set before start(); the catch block below releases the player only while
			// it is still false.
			isPlaying = true;
			mediaPlayer.start();
			this.playListener = playListener;
			this.playListener.onMusicPlayStart();
		} catch (Exception e) {
			e.printStackTrace();
			// a player that never started is released here
			if (!isPlaying) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}
}
