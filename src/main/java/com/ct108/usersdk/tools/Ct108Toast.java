/*
 * Returns Toast.makeText with the same arguments; the caller still has to call show.
 */
package com.ct108.usersdk.tools;

import android.content.Context;
import android.widget.Toast;

public class Ct108Toast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
