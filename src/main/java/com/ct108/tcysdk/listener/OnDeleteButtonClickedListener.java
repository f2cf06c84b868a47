/*
 * Callback run when a delete button is clicked, with no arguments.
 */
package com.ct108.tcysdk.listener;

public interface OnDeleteButtonClickedListener {
	void onDeleteButtonClicked();
}
