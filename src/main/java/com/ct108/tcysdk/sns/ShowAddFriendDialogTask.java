/*
 * Wraps one friend-invitation record in a Runnable, so the add-friend dialog is built and shown on
 * whatever thread runs it. SnsEventCallback posts it to the UI thread.
 */
package com.ct108.tcysdk.sns;

import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.dialog.WindowDialogExcuteAddFriend;

class ShowAddFriendDialogTask implements Runnable {

    private InviteFriendData inviteData;

    public ShowAddFriendDialogTask(InviteFriendData inviteData) {
        this.inviteData = inviteData;
    }

    @Override
    public void run() {
        WindowDialogExcuteAddFriend dialog = new WindowDialogExcuteAddFriend(inviteData);
        dialog.show();
    }
}
