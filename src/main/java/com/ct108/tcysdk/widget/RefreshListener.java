package com.ct108.tcysdk.widget;

/**
 * Called when the user releases a pull that went past the header height.
 */
public interface RefreshListener {
	void onRefresh();
}
