/*
 * Callback that receives a SpannableString once it has been loaded.
 */
package com.ct108.tcysdk.listener;

import android.text.SpannableString;

public interface OnEmotionStringListener {
	void onEmotionStringLoaded(SpannableString spannableString);
}
