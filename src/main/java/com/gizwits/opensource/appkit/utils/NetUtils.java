/*
 * Reads the current Wi-Fi SSID from WifiManager and strips the quotes the platform puts around
 * readable names.
 */
package com.gizwits.opensource.appkit.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetUtils {

	/** The SSID of the Wi-Fi network the phone is joined to, without quotes; null with no Wi-Fi. */
	public static String getConnectWifiSsid(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null || wifiInfo.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(wifiInfo.getSSID())) {
			return null;
		}
		String ssid = wifiInfo.getSSID();
		// The length check stops a lone quote character from passing both tests and making
		// substring(1, 0) throw.
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}
}
