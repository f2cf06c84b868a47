/*
 * Hint dialog hooks: before it shows, and its left, right and back buttons.
 */
package com.ct108.usersdk.listener;

public interface OnHintDialogListener {
	void hintDialogToShow();

	void hintDialogLeftButtonClicked();

	void hintDialogRightButtonClicked();

	void hintDialogBackButtonClicked();
}
