package com.beldaro.chat.util;

import com.beldaro.chat.ctchatenum.ChatType;
import com.beldaro.chat.model.Constant;

public class BeldaRoUtil {
	/**
	 * A single chat goes to the "ct"-prefixed account of the user; rooms and groups keep their id.
	 */
	public static String getTargetId(String id, ChatType chatType) {
		// A null id comes back null, not as the bare prefix.
		if (chatType == ChatType.Chat && id != null) {
			return Constant.USER_PREFIX + id;
		}
		return id;
	}
}
