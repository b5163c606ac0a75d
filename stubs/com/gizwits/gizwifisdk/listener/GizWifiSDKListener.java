/* Stand-in for the Gizwits SDK (not the real SDK): what the SDK reports to the app. */
package com.gizwits.gizwifisdk.listener;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;

import java.util.List;

public abstract class GizWifiSDKListener {

	/** The devices the SDK knows now, in full. */
	public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
	}
}
