package com.ct108.tcysdk.listener;

import com.ct108.tcysdk.data.struct.PlayerInfo;

/**
 * Answer of the game to an invite to play: the room the friend is invited to.
 */
public interface IInviteFriendCallback {
	/**
	 * DialogFriendDetail treats errorcode 0 as success and shows msg otherwise.
	 */
	void onInviteFriend(PlayerInfo playerInfo);
}
