package com.ct108.tcysdk.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese characters in pinyin, so that names sort by their sound.
 */
public class GetFirstWord {

	/**
	 * Each Chinese character becomes its pinyin, whole when fullSpell is set, else its first letter;
	 * other characters stay as they are.
	 */
	public static String getSpell(String str, boolean fullSpell) {
		if (str == null) {
			// Null gives an empty string, never null.
			return "";
		}
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder spell = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyin = null;
			try {
				// Null for characters that are not Chinese. A character with several readings
				// gives all of them, and only the first is used.
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin == null || pinyin.length == 0) {
				spell.append(c);
			} else {
				// For example, 张三 gives zhangsan with fullSpell and zs without it.
				spell.append(fullSpell ? pinyin[0] : pinyin[0].substring(0, 1));
			}
		}
		return spell.toString();
	}
}
