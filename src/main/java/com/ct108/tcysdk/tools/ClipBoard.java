/*
 * Writes plain text to the system clipboard and reads it back through ClipboardManager, which
 * needs API level 11.
 */
package com.ct108.tcysdk.tools;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

@SuppressLint("NewApi")
@TargetApi(11)
public class ClipBoard {
	private static final int FIRST = 0;

	@SuppressLint("NewApi")
	@TargetApi(11)
	public static void CopyMessagetoClipboard(Context context, String text) {
		ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Creates a clip with one text item. "label" is only the clip's descriptive label, not its
		// content.
		ClipData clip = ClipData.newPlainText("label", text);
		clipboardManager.setPrimaryClip(clip);
	}

	@SuppressLint("NewApi")
	@TargetApi(11)
	public static String ReadClipBoard(Context context) {
		ClipData data;
		String copyTxt = null;
		ClipboardManager clipBoard = (ClipboardManager) (context.getSystemService(Context.CLIPBOARD_SERVICE));

		// Returns null when there is no clipboard service, no clip, a clip that is not plain text,
		// or a clip with no items. Otherwise only the first item is read, and an item without text
		// also yields null.
		if (null == clipBoard)
			return null;
		if (!clipBoard.hasPrimaryClip())
			return null;

		ClipDescription dec = clipBoard.getPrimaryClipDescription();
		if (!dec.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
			return null;
		data = clipBoard.getPrimaryClip();
		if (data.getItemCount() == 0)
			return null;
		android.content.ClipData.Item item = data.getItemAt(FIRST);

		if (item.getText() != null) {
			copyTxt = item.getText().toString();
		}
		return copyTxt;
	}
}
