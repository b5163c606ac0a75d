/*
 * Gives the control screens one place to receive SDK events. Each ModuleListener and the SDK
 * listener forward their callbacks to the protected did* methods, which are empty here and
 * overridden by the screens. getDataFromReceiveDataMap decodes reports into the data_* fields,
 * which then hold the latest value of each data point. The SDK listener is set on every onResume,
 * so it replaces whatever listener the previous screen installed.
 */
package com.gizwits.opensource.appkit.ControlModule;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the control screens: the device listeners (one per polled device, all passing the
 * reports on to the did* methods), the SDK's device list, and the last reported data points.
 */
public class GosControlModuleBaseActivity extends GosBaseActivity {

	/** The devices the SDK reported last. */
	public List<GizWifiDevice> deviceslist = new ArrayList<GizWifiDevice>();

	/** The last reported data points: D0..D4 byte frames, M0..M2 flags, T0 the signal level. */
	public byte[] data_D0, data_D1;
	/**
	 * These three are static: a single frame per data point is shared by every instance of the
	 * screen, kept after a screen closes, and overwritten by whichever screen receives a report
	 * next.
	 */
	public static byte[] data_D2, data_D3, data_D4;
	public boolean data_M0, data_M1, data_M2;
	public int data_T0;

	/**
	 * Thirteen identical forwarders that differ only in identity, so one device can be bound to
	 * each field while all reports still arrive at the same did* methods.
	 */
	public GizWifiDeviceListener gizWifiDeviceListener1 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener2 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener3 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener4 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener5 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener6 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener7 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener8 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener9 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener10 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener11 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener12 = new ModuleListener();
	public GizWifiDeviceListener gizWifiDeviceListener13 = new ModuleListener();

	/**
	 * Only discovery is forwarded to the screen; no other SDK callback is overridden here.
	 */
	private GizWifiSDKListener gizWifiSDKListener = new GizWifiSDKListener() {
		@Override
		public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
			GosControlModuleBaseActivity.this.didDiscovered(result, deviceList);
		}
	};

	/** Registered here, after the screen's onCreate has taken its device. */
	@Override
	protected void onResume() {
		super.onResume();
		// Setting it in onResume rather than onCreate means that returning to this screen takes
		// the listener back from the device list, which sets its own listener in its onResume.
		GizWifiSDK.sharedInstance().setListener(gizWifiSDKListener);
	}

	/** Keeps the data points the report's "data" map carries; the others stay as they were. */
	@SuppressWarnings("unchecked")
	protected void getDataFromReceiveDataMap(ConcurrentHashMap<String, Object> dataMap) {
		// The report must carry a "data" map; without one, the first get throws a
		// NullPointerException.
		Map<String, Object> data = (Map<String, Object>) dataMap.get("data");
		// A key that is absent or null leaves the field's previous value, so partial reports merge
		// into the last known state; for example, a report with only M0 changes data_M0 and
		// nothing else.
		if (data.get("D0") != null) {
			data_D0 = (byte[]) data.get("D0");
		}
		if (data.get("D1") != null) {
			data_D1 = (byte[]) data.get("D1");
		}
		if (data.get("D2") != null) {
			data_D2 = (byte[]) data.get("D2");
		}
		if (data.get("D3") != null) {
			data_D3 = (byte[]) data.get("D3");
		}
		if (data.get("D4") != null) {
			data_D4 = (byte[]) data.get("D4");
		}
		if (data.get("M0") != null) {
			// This is an unboxing cast, so the value must be a Boolean or a ClassCastException is
			// thrown.
			data_M0 = (Boolean) data.get("M0");
		}
		if (data.get("M1") != null) {
			data_M1 = (Boolean) data.get("M1");
		}
		if (data.get("M2") != null) {
			data_M2 = (Boolean) data.get("M2");
		}
		if (data.get("T0") != null) {
			// Read through Number so that an Integer, Long or Double all work; intValue truncates
			// a fractional value.
			data_T0 = ((Number) data.get("T0")).intValue();
		}
	}

	/**
	 * Empty hooks: a screen overrides only the events it needs, and the rest are dropped.
	 */
	protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
			ConcurrentHashMap<String, Object> dataMap, int sn) {
	}

	protected void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
	}

	protected void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
	}

	protected void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device,
			ConcurrentHashMap<String, String> hardwareInfo) {
	}

	protected void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
	}

	protected void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
	}

	/** Passes a device's reports on to the screen. */
	private class ModuleListener extends GizWifiDeviceListener {
		@Override
		public void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
				ConcurrentHashMap<String, Object> dataMap, int sn) {
			GosControlModuleBaseActivity.this.didReceiveData(result, device, dataMap, sn);
		}

		@Override
		public void didUpdateNetStatus(GizWifiDevice device, GizWifiDeviceNetStatus netStatus) {
			GosControlModuleBaseActivity.this.didUpdateNetStatus(device, netStatus);
		}

		@Override
		public void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {
			GosControlModuleBaseActivity.this.didSetSubscribe(result, device, isSubscribed);
		}

		@Override
		public void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device,
				ConcurrentHashMap<String, String> hardwareInfo) {
			GosControlModuleBaseActivity.this.didGetHardwareInfo(result, device, hardwareInfo);
		}

		@Override
		public void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
			GosControlModuleBaseActivity.this.didSetCustomInfo(result, device);
		}
	}
}
