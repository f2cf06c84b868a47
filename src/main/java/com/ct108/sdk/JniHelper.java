package com.ct108.sdk;

/**
 * The secure password, encrypted with the user centre's random key by the game's native library.
 */
public class JniHelper {
	public static native String c(String securePassword, String randomKey);
}
