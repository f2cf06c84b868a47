/*
 * Abstract voice recorder base whose getInstance returns a new EaseMobVoiceRecorder bound to the
 * given Handler. Callers set the target id, chat type and context, then call startRecording,
 * stopRecording or discardRecording. The protected path, name, length and user fields read by the
 * getters are never assigned here, so they stay null or 0 until a subclass sets them.
 */
package com.beldaro.chat.util;

import android.content.Context;
import android.os.Handler;

import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.easemobchat.util.EaseMobVoiceRecorder;

public abstract class CtSnsVoiceRecorder {
	protected Handler handler;
	protected String voiceFilePath;
	protected String voiceName;
	protected int voiceLength;
	protected String toChatUserName;
	protected ChatType chatType;
	protected String toTargetId;
	
	/**
	 * Each call builds a new recorder; no instance is shared between callers.
	 */
	public static CtSnsVoiceRecorder getInstance(Handler handler){
		return new EaseMobVoiceRecorder(handler);
	}

    protected Context context;

	public CtSnsVoiceRecorder(Handler recorderHandler) {
        this.handler = recorderHandler;
    }

    public void setToTargetId(String targetId) {
        this.toTargetId = targetId;
	}

	public void setChatType(ChatType caChatType) {
        this.chatType = caChatType;
	}
    public void setContext(Context context) {
        this.context = context;
	}

    public abstract void startRecording();
    public abstract void stopRecording();
    public abstract void discardRecording();
	
	public int getVoiceLength(){
		return voiceLength;
	}
	
	public String getToChatUserName(){
		return toChatUserName;
	}
	
	public String getVoiceName(){
		return 	voiceName;
	}		

	public String getVoiceFilePath(){
		return 	voiceFilePath;
	}		

}
