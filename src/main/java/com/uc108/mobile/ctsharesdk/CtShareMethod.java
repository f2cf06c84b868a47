package com.uc108.mobile.ctsharesdk;

import android.content.Context;

import com.uc108.mobile.ctsharesdk.listener.CtShareListener;

import java.util.HashMap;

/**
 * A share plug-in; CtShareSDK creates the one its config names through a public no-argument
 * constructor.
 */
public interface CtShareMethod {
	void init(Context context);

	void share(int platformID, boolean isSSO, HashMap<Object, Object> content, CtShareListener listener);

	/**
	 * Whether this plug-in handles the given platform ID.
	 */
	boolean isSupport(int platformID);
}
