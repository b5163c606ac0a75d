/*
 * Reuses the device list unchanged and only swaps the two screens its taps open, so a tapped
 * device lands in the ZDYK package's control screen or its offline preview.
 */
package com.gizwits.opensource.ZDYK.DeviceModule;

import com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity;
import com.gizwits.opensource.ZDYK.ControlModule.GosDeviceNOControlActivity;

/** The ZDYK package's start: the same device list, opening the ZDYK screens. */
public class GosDeviceListActivity extends com.gizwits.opensource.appkit.DeviceModule.GosDeviceListActivity {

	@Override
	protected Class<?> controlActivity() {
		return GosDeviceControlActivity.class;
	}

	@Override
	protected Class<?> previewActivity() {
		return GosDeviceNOControlActivity.class;
	}
}
