/*
 * Abstraction exposing the friend invite list and the count of invites not yet viewed.
 */
package com.ct108.tcysdk.model;

import com.ct108.tcysdk.data.struct.InviteFriendData;

import java.util.ArrayList;

public interface InviteListSource {

    /**
     * 获取未查看的好友邀请数量
     */
    int getUnreadCount();

    /**
     * 获取好友邀请列表
     */
    ArrayList<InviteFriendData> getInviteList();
}
