/*
 * Tells whether an LBS action succeeded, with message and data.
 */
package com.uc108.mobile.lbs;

import java.util.HashMap;

public interface LBSListener {
	void onActionCompleted(boolean isSucceed, String msg, HashMap<String, Object> data);
}
