/*
 * Invite list source backed by the GlobalData singleton; the unread count is the size of its
 * unread invite list, read fresh on each call.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.data.struct.InviteFriendData;

import java.util.ArrayList;

public class GlobalInviteListSource implements InviteListSource {

    /**
     * 获取未查看的好友邀请数量
     */
    @Override
    public int getUnreadCount() {
        return GlobalData.getInstance().getUnreadedInviteList().size();
    }

    @Override
    public ArrayList<InviteFriendData> getInviteList() {
        return GlobalData.getInstance().getInviteList();
    }
}
