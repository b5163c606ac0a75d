/* Stand-in for the Gizwits SDK (not the real SDK): a device's network state as the app reads it. */
package com.gizwits.gizwifisdk.enumration;

public enum GizWifiDeviceNetStatus {
	GizDeviceOffline,
	GizDeviceOnline,
	GizDeviceControlled
}
