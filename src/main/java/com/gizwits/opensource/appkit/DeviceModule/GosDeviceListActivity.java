/*
 * Shows the devices the SDK discovers as text rows and opens a screen for the tapped row. The list
 * and its adapter are rebuilt together on each discovery, so a row's position indexes the same
 * devices list. Subclasses change only which screen classes open, through controlActivity and
 * previewActivity.
 */
package com.gizwits.opensource.appkit.DeviceModule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiSDKListener;
import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.gizwits.opensource.appkit.ControlModule.GosDeviceControlActivity;
import com.gizwits.opensource.appkit.ControlModule.GosDeviceNOControlActivity;
import com.gizwits.opensource.appkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: lists the devices the SDK reports. A tap opens an online or controlled device in the
 * control screen and an offline one in the offline preview, under the extra "GizWifiDevice".
 */
public class GosDeviceListActivity extends GosBaseActivity {

	private ListView lvDevice;

	/**
	 * Starts empty, so a tap before the first discovery has no row to hit. Each discovery replaces
	 * the list by assignment rather than copying into it.
	 */
	private List<GizWifiDevice> devices = new ArrayList<GizWifiDevice>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gos_device_list);
		lvDevice = (ListView) findViewById(R.id.lv_device);
		lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GizWifiDevice device = devices.get(position);
				// Only GizDeviceOffline goes to the preview; every other status opens the control
				// screen.
				boolean offline = device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOffline;
				Intent intent = new Intent(GosDeviceListActivity.this, offline ? previewActivity() : controlActivity());
				// The key "GizWifiDevice" must match the key the opened screen reads the device
				// by.
				intent.putExtra("GizWifiDevice", device);
				startActivity(intent);
			}
		});
	}

	/** Listens again on each return: the control screen takes the SDK listener while it is shown. */
	@Override
	protected void onResume() {
		super.onResume();
		GizWifiSDK.sharedInstance().setListener(new GizWifiSDKListener() {
			@Override
			public void didDiscovered(GizWifiErrorCode result, List<GizWifiDevice> deviceList) {
				devices = deviceList;
				List<String> names = new ArrayList<String>();
				for (GizWifiDevice device : deviceList) {
					// Row text is the product name, the MAC and the status joined by two spaces,
					// e.g. "Lamp  AA:BB:CC:DD:EE:FF  GizDeviceOnline".
					names.add(device.getProductName() + "  " + device.getMacAddress() + "  " + device.getNetStatus());
				}
				// A new adapter each time keeps rows and devices in step; an empty discovery
				// clears the list.
				lvDevice.setAdapter(new ArrayAdapter<String>(GosDeviceListActivity.this,
						android.R.layout.simple_list_item_1, names));
			}
		});
	}

	/** The screen of an online or controlled device. */
	protected Class<?> controlActivity() {
		return GosDeviceControlActivity.class;
	}

	/** The screen of an offline device. */
	protected Class<?> previewActivity() {
		return GosDeviceNOControlActivity.class;
	}
}
