// Stand-in for the Hyphenate SDK's voice recorder (the microphone is a device): records silence,
// written as an AMR file as long as the recording lasted.
package com.hyphenate.util;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VoiceRecorder {
    private static final int FRAMES_PER_SECOND = 50;
    private static final byte NO_DATA_FRAME = 0x7C;

    private File file;
    private long startTime;

    /**
     * The handler is ignored and gets no microphone levels, unlike the Hyphenate recorder, which
     * posts them.
     */
    public VoiceRecorder(Handler handler) {
    }

    public String startRecording(String appKey, String toUser, Context context) {
        startTime = System.currentTimeMillis();
        file = new File(PathUtil.getInstance().getVoicePath(), getVoiceFileName(toUser));
        return file.getPath();
    }

    public String getVoiceFileName(String uid) {
        return uid + startTime + ".amr";
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getPath();
    }

    /** Writes the file and answers its length in seconds. */
    public int stopRecoding() {
        if (file == null) {
            return 0;
        }
        long millis = System.currentTimeMillis() - startTime;
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("#!AMR\n".getBytes("US-ASCII"));
            for (long i = 0; i < millis * FRAMES_PER_SECOND / 1000; i++) {
                out.write(NO_DATA_FRAME);
            }
        } catch (IOException e) {
            return 0;
        }
        return (int) (millis / 1000);
    }

    public void discardRecording() {
        if (file != null) {
            file.delete();
            file = null;
        }
    }
}
