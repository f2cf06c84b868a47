/*
 * Replaces a user's stored recent games with the given list on the executor, taking the user from
 * the first entry.
 */
package com.ct108.tcysdk.database;

import com.ct108.tcysdk.data.struct.RecentlyGameData;

import java.util.ArrayList;

class RecentlyGameSaveTask implements Runnable {
	final RecentlyGameDatabase database;
	final ArrayList<RecentlyGameData> list;

	RecentlyGameSaveTask(RecentlyGameDatabase database,
			ArrayList<RecentlyGameData> list) {
		this.database = database;
		this.list = list;
	}

	public void run() {
		// A null or empty list returns here, so it never clears a user's rows.
		if ((this.list == null) || (this.list.size() == 0)) {
			return;
		}
		// Example: three games for user 42 delete every user-42 row, then insert three; an entry
		// for another user is inserted without removing that user's rows.
		this.database.deleteByUserId(this.list.get(0).userid);
		for (RecentlyGameData data : this.list) {
			this.database.insert(data);
		}
	}
}
