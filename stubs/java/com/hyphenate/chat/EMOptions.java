// Stand-in for the Hyphenate (EaseMob) IM SDK, which is not served and is native code: a small
// replacement that keeps accounts, conversations, messages, rooms and files in this JVM.
package com.hyphenate.chat;

public class EMOptions {
    boolean acceptInvitationAlways = true;
    boolean requireAck = true;
    boolean requireDeliveryAck;
    boolean autoAcceptGroupInvitation = true;
    boolean requireServerAck = true;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public void setRequireAck(boolean value) {
        requireAck = value;
    }

    public void setRequireDeliveryAck(boolean value) {
        requireDeliveryAck = value;
    }

    public void setAutoAcceptGroupInvitation(boolean value) {
        autoAcceptGroupInvitation = value;
    }

    public void setRequireServerAck(boolean value) {
        requireServerAck = value;
    }
}
