/*
 * Builds a WifiConfiguration from an SSID, a password and a cipher, then updates the saved entry
 * for that SSID or adds a new one, and enables it. getCipherType reads the cipher from the latest
 * scan results so that callers can pass it to connect.
 */
package com.gizwits.opensource.appkit.ConfigModule;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

/** Joins a Wi-Fi network by SSID and password. */
public class WifiAutoConnectManager {

	public enum WifiCipherType {
		WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
	}

	private WifiManager wifiManager;

	public WifiAutoConnectManager(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	/** Adds the network's configuration for that cipher (or updates the saved one) and enables it. */
	public void connect(String ssid, String password, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		// The platform expects ASCII SSIDs and keys in quotes, which is also why saved entries are
		// compared with the quotes included.
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_WPA) {
			config.preSharedKey = "\"" + password + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else if (type == WifiCipherType.WIFICIPHER_WEP) {
			config.wepKeys[0] = "\"" + password + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			// Both open and shared-key authentication are allowed, so either kind of WEP network
			// accepts the key.
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		int netId = -1;
		// When several saved entries share the SSID, each one is updated and netId keeps the last
		// result. If none matched, or the update returned -1, a new entry is added.
		if (wifiManager.getConfiguredNetworks() != null) {
			for (WifiConfiguration saved : wifiManager.getConfiguredNetworks()) {
				if (config.SSID.equals(saved.SSID)) {
					config.networkId = saved.networkId;
					netId = wifiManager.updateNetwork(config);
				}
			}
		}
		if (netId == -1) {
			netId = wifiManager.addNetwork(config);
		}
		wifiManager.enableNetwork(netId, true);
	}

	/** The cipher of the network with that SSID in the scan results; none when it is not there. */
	public static WifiCipherType getCipherType(Context context, String ssid) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.getScanResults() != null) {
			for (ScanResult result : wifiManager.getScanResults()) {
				if (ssid.equals(result.SSID)) {
					// WPA is checked before WEP, so WPA2 and mixed capability strings such as
					// "[WPA2-PSK-CCMP][ESS]" count as WPA.
					if (result.capabilities.contains("WPA")) {
						return WifiCipherType.WIFICIPHER_WPA;
					} else if (result.capabilities.contains("WEP")) {
						return WifiCipherType.WIFICIPHER_WEP;
					}
					return WifiCipherType.WIFICIPHER_NOPASS;
				}
			}
		}
		return WifiCipherType.WIFICIPHER_NOPASS;
	}
}
