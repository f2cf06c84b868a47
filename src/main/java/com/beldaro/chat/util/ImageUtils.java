/*
 * Builds a thumbnail path: the library's image folder, then "th" and the file's name.
 */
package com.beldaro.chat.util;

import com.hyphenate.util.PathUtil;

import java.io.File;

public class ImageUtils extends com.hyphenate.util.ImageUtils {

	public static String getThumbnailImagePath(String localUrl) {
		return PathUtil.getInstance().getImagePath() + "/th" + new File(localUrl).getName();
	}
}
