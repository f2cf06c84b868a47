/*
 * Runnable that upserts one friend. If getFriendById finds no row with its FriendId, the friend is
 * inserted. Otherwise updateFriend runs when the stored copy is not equal by equals.
 */
package com.ct108.tcysdk.database;

import com.ct108.tcysdk.data.struct.FriendData;

class FriendSyncTask implements Runnable {

	final FriendData friendData;

	final FriendDatabase database;

	FriendSyncTask(FriendDatabase database, final FriendData friendData) {
		this.database = database;
		this.friendData = friendData;
	}

	public void run() {
		FriendData data = database.getFriendById(friendData.FriendId);
		// A lookup error also returns null, so an error leads to an insert as well.
		if (data == null) {
			database.insertFriend(friendData);
		} else {
			if (!(friendData.equals(data))) {
				database.updateFriend(friendData);
			}
		}
	}
}
