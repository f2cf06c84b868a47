// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }

    @Override
    EMMessageBody receivedCopy() {
        return this;
    }
}
