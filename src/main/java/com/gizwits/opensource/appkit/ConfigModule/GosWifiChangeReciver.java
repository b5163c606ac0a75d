/*
 * On each broadcast it receives, reads the saved work network name and password from the "set"
 * preferences and compares them with the SSID the phone is connected to now. It leaves the
 * connection alone if that SSID is the device SoftAP network or matches the saved name; otherwise
 * it asks WifiAutoConnectManager to join the saved network.
 */
package com.gizwits.opensource.appkit.ConfigModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.gizwits.opensource.appkit.utils.NetUtils;

public class GosWifiChangeReciver extends BroadcastReceiver {
	SharedPreferences spf;



	@Override
	public void onReceive(Context context, Intent intent) {
		spf = context.getSharedPreferences("set", Context.MODE_PRIVATE);
		String id = spf.getString("workSSID", "");
		String pwd = spf.getString("workSSIDPsw", "");
		String Current_WIFI = NetUtils.getConnectWifiSsid(context);
		// When no current SSID can be read, nothing is done.
		if (Current_WIFI != null) {
			// Substring match, so any SSID containing the SoftAP prefix is left connected.
			if (Current_WIFI.contains(GosBaseActivity.SoftAP_Start)) {
				return;
			} else if (Current_WIFI.contains(id)) {
				return;
			} else {
				// Reconnect to the saved work network
				final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				final WifiAutoConnectManager wifiAutoConnectManager = new WifiAutoConnectManager(wifiManager);
				// The cipher type is looked up from the saved SSID before connecting.
				wifiAutoConnectManager.connect(id, pwd, WifiAutoConnectManager.getCipherType(context,id));
			}
		}

	}
}
