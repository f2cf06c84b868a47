/*
 * Adapts the hyphenate VoiceRecorder to CtSnsVoiceRecorder by filling the inherited fields.
 * startRecording must run first, because it sets toChatUserName, which stopRecording uses to name
 * the voice file.
 */
package com.beldaro.easemobchat.util;

import android.os.Handler;
import android.util.Log;

import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.util.BeldaRoUtil;
import com.beldaro.chat.util.CtSnsVoiceRecorder;
import com.hyphenate.util.VoiceRecorder;

public class EaseMobVoiceRecorder extends CtSnsVoiceRecorder {

    private static final String TAG = "EaseMobVoiceRecorder";
    VoiceRecorder voiceRecorder;

    public EaseMobVoiceRecorder(Handler handler)
    {
        super(handler);
        // Built on the same handler given to the superclass.
        voiceRecorder = new VoiceRecorder(handler);
    }

    public void startRecording() {
        try {
            // For single chats the target id is first converted through BeldaRoUtil. Other chat
            // types pass toTargetId unchanged.
            toChatUserName = toTargetId;
            if (chatType == ChatType.Chat)
            {
                toChatUserName = BeldaRoUtil.getTargetId(toChatUserName,ChatType.Chat);
            }
            voiceRecorder.startRecording(null, toChatUserName,context);
        } catch (Exception e) {
            // Failures are logged, not thrown; String.valueOf prints "null" when the exception has
            // no message.
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    public void stopRecording() {
        // Name and path are read before stopping; the length comes from the stop call.
        voiceName = voiceRecorder.getVoiceFileName(toChatUserName);
        voiceFilePath = voiceRecorder.getVoiceFilePath();
        voiceLength = voiceRecorder.stopRecoding();
    }

    public void discardRecording() {
        try {
            voiceRecorder.discardRecording();
        } catch (Exception e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }
}
