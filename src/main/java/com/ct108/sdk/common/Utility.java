package com.ct108.sdk.common;

import android.content.Context;
import android.net.wifi.WifiManager;

public class Utility {

	/** The device's IPv4 address on its Wi-Fi, as the user centre records it. */
	public static String getIpAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + ((ip >>> 8) & 0xff) + "." + ((ip >>> 16) & 0xff) + "." + ((ip >>> 24) & 0xff);
	}
}
