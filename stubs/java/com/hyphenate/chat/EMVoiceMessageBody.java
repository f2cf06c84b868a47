// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    EMMessageBody receivedCopy() {
        EMVoiceMessageBody copy = new EMVoiceMessageBody(null, length);
        copy.receivedFrom(this);
        return copy;
    }
}
