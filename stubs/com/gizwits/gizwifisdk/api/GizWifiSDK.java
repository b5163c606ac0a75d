/*
 * Stand-in for the Gizwits SDK (not the real SDK): there is no cloud here. It keeps the list of
 * devices that a run or a test hands it and reports that list to the listener that is set.
 */
package com.gizwits.gizwifisdk.api;

import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;

import java.util.ArrayList;
import java.util.List;

public class GizWifiSDK {

	private static final GizWifiSDK instance = new GizWifiSDK();

	private final List<GizWifiDevice> deviceList = new ArrayList<GizWifiDevice>();
	private GizWifiSDKListener listener;

	public static GizWifiSDK sharedInstance() {
		return instance;
	}

	/** Sets the listener and reports the devices known so far to it. */
	public void setListener(GizWifiSDKListener listener) {
		this.listener = listener;
		report();
	}

	public List<GizWifiDevice> getDeviceList() {
		return new ArrayList<GizWifiDevice>(deviceList);
	}

	/** The devices now known (as a discovery brings them); reported to the listener. */
	public void setDeviceList(List<GizWifiDevice> devices) {
		// The SDK has no such setter; there the list changes only through discovery.
		deviceList.clear();
		deviceList.addAll(devices);
		report();
	}

	private void report() {
		if (listener != null) {
			listener.didDiscovered(GizWifiErrorCode.GIZ_SDK_SUCCESS, getDeviceList());
		}
	}
}
