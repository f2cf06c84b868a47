/*
 * Reacts to the result of accepting an invitation: a status of 1 lights the floating window's red
 * circle, and any other status is ignored.
 */
package com.ct108.tcysdk.sns;

import com.ct108.tcysdk.floatingwindow.FloatingWindow;
import com.ct108.tcysdk.listener.IAgreeToBeInvitedCallback;

class AgreeInviteCallback implements IAgreeToBeInvitedCallback {

    @Override
    public void onAgreeToBeInvited(int status, String msg) {
        if (status == 1) {
            FloatingWindow.showRedCircle();
        }
    }
}
