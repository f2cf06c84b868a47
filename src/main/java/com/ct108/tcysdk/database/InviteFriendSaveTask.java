/*
 * Performs one invite-friend save on the executor: it inserts the record when no row has its
 * FriendId, updates the row when equals reports a difference, and leaves an equal row untouched.
 */
package com.ct108.tcysdk.database;

import com.ct108.tcysdk.data.struct.InviteFriendData;
import com.ct108.tcysdk.tools.LogTcy;

class InviteFriendSaveTask implements Runnable {
	final InviteFriendDatabase database;
	final InviteFriendData data;

	InviteFriendSaveTask(InviteFriendDatabase database,
                         InviteFriendData inviteFriendData) {
		this.database = database;
		this.data = inviteFriendData;
	}

	public void run() {
		InviteFriendData stored = this.database
				.getInviteFriend(this.data.FriendId);
		// A failed read also returns null here, so it leads to an insert.
		if (stored == null) {
			this.database.insert(this.data);
		} else if (!this.data.equals(stored)) {
			this.database.update(this.data);
			LogTcy.LogW("data.isRead:" + this.data.isRead + "   data.Friend:"
					+ this.data.FriendId);
		}
	}
}
