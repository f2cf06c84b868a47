package com.ct108.tcysdk.tools;

public class TestString {

	/** Digits only, and at least one. */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("[0-9]+");
	}

	/** The first character is a Chinese character. */
	public static boolean isChinese(String str) {
		// Covers U+4E00 to U+9FA5, the common CJK ideographs. Only the first character is checked.
		return str != null && !str.isEmpty() && str.charAt(0) >= '\u4e00' && str.charAt(0) <= '\u9fa5';
	}

	/** The first character is a Latin letter. */
	public static boolean isWord(String str) {
		return str != null && !str.isEmpty() && ((str.charAt(0) >= 'a' && str.charAt(0) <= 'z') || (str.charAt(0) >= 'A' && str.charAt(0) <= 'Z'));
	}
}
