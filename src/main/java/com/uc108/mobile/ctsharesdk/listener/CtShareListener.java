/*
 * The outcome of a share: completion with results, an error, or cancellation.
 */
package com.uc108.mobile.ctsharesdk.listener;

import java.util.HashMap;

public interface CtShareListener {
	void onComplete(int platformID, HashMap<String, Object> result);

	void onError(int errorCode, String errorMsg);

	void onCancel();
}
