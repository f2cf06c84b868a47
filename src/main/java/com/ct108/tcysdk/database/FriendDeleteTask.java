/*
 * Runnable that deletes the current user's friend list database file through the top context,
 * building the same file name that FriendDatabase uses.
 */
package com.ct108.tcysdk.database;

import com.ct108.tcysdk.Tcysdk;
import com.ct108.tcysdk.data.GlobalData;
import com.ct108.tcysdk.tools.LogTcy;

class FriendDeleteTask implements Runnable {


	final FriendDatabase database;

	FriendDeleteTask(FriendDatabase database) {
		this.database = database;
	}

	public void run() {
		Tcysdk.getInstance().getTopContext().deleteDatabase(GlobalData.getInstance().getUserBasicInfo().getUserID() + "_friendlist.db");
		LogTcy.LogD("friend deleted");
	}
}
