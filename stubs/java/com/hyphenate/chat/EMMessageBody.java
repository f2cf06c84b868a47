// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

public abstract class EMMessageBody {
    /** The body as a recipient receives it. */
    abstract EMMessageBody receivedCopy();
}
