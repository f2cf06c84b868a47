package com.ct108.tcysdk.database;

import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.tools.LogTcy;

/**
 * The lookup and the write run together on the single executor thread, so queued saves for one
 * FriendId do not interleave there.
 */
class InviteFriendSaveTask implements Runnable {
	final InviteFriendDatabase database;
	final InviteFriendData data;

	InviteFriendSaveTask(InviteFriendDatabase arg1,
                         InviteFriendData inviteFriendData) {
		this.database = arg1;
		this.data = inviteFriendData;
	}

	public void run() {
		InviteFriendData localInviteFriendData = this.database
				.getInviteFriend(this.data.FriendId);
		// Null also comes back when the lookup fails, and then a new row is inserted.
		if (localInviteFriendData == null) {
			this.database.insert(this.data);
		} else if (!this.data.equals(localInviteFriendData)) {
			this.database.update(this.data);
			LogTcy.LogW("data.isRead:" + this.data.isRead + "   data.Friend:"
					+ this.data.FriendId);
		}
	}
}
