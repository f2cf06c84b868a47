package com.ct108.tcysdk;

import java.util.Hashtable;

/**
 * Events of the friend SDK: 1 chat login done, 2 chat login failed, 3 conversations loaded,
 * 4 connected, 5 disconnected, 6 new message, 7 deleted by a friend, 8 friend added, 9 friend
 * request received, 10 location done, 11 friend list, 12 invite list, 13 own portrait, 14 friend
 * states, 16 all dialogs closed, 17 dialog back.
 */
public interface TcysdkListener {
	/**
	 * Event 6. DialogChat checks for this code as the literal 6 to refresh the chat.
	 */
	int SNS_NEWMESSAGE = 6;

	/**
	 * data may be null for some events. DialogChat checks it before reading.
	 */
	void onCallback(int code, String msg, Hashtable<String, Object> data);
}
