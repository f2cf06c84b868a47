/*
 * Shows or hides the soft keyboard for an EditText through the InputMethodManager taken from the
 * field's own context.
 */
package com.ct108.tcysdk.tools;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class PopSoftInputTools {
	
	public static void PopSoftInput(
			EditText EdSetResult) {
		// The field must be focusable and hold focus before showSoftInput, otherwise the keyboard
		// may not open.
		EdSetResult.setFocusable(true);
		EdSetResult.setFocusableInTouchMode(true);
		EdSetResult.requestFocus();

		InputMethodManager imm = (InputMethodManager) EdSetResult
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(EdSetResult, 0);
	}
	
	
	/**
	 * @Description 自动隐藏软键盘
	 * @param EdSetResult
	 */
	public static void HideSoftInput(EditText EdSetResult) {

		InputMethodManager imm = (InputMethodManager) EdSetResult
				.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);

		// Uses the field's window token, so the field must be attached to a window for the
		// keyboard to hide.
		imm.hideSoftInputFromWindow(EdSetResult.getWindowToken(), 0);

	}

}
