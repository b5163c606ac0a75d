/*
 * Stand-in for the Gizwits SDK (not the real SDK): a device as the app sees it. It keeps the
 * listener it is given and reports to it the results of the calls made on it and its status
 * changes. It simulates no module: write() goes nowhere, and the module's reports reach the
 * listener only from whoever plays the module (a subclass may capture setListener and write).
 */
package com.gizwits.gizwifisdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;

import java.util.concurrent.ConcurrentHashMap;

public class GizWifiDevice implements Parcelable {

	private final String macAddress;
	private final String did;
	private final String productKey;
	private final String productName;
	private String alias = "";
	private String remark = "";
	private String ipAddress = "";
	private boolean lan;
	private GizWifiDeviceNetStatus netStatus;
	/** What getHardwareInfo reports, as the module states it. */
	public final ConcurrentHashMap<String, String> hardwareInfo = new ConcurrentHashMap<String, String>();
	private GizWifiDeviceListener listener;

	public GizWifiDevice(String macAddress, String did, String productKey, String productName,
			GizWifiDeviceNetStatus netStatus) {
		this.macAddress = macAddress;
		this.did = did;
		this.productKey = productKey;
		this.productName = productName;
		this.netStatus = netStatus;
	}

	public void setListener(GizWifiDeviceListener listener) {
		this.listener = listener;
	}

	public GizWifiDeviceNetStatus getNetStatus() {
		return netStatus;
	}

	/** A status change of the device, reported to its listener. */
	public void setNetStatus(GizWifiDeviceNetStatus netStatus) {
		this.netStatus = netStatus;
		if (listener != null) {
			listener.didUpdateNetStatus(this, netStatus);
		}
	}

	/** Subscribing takes an online device under control; unsubscribing gives it back. */
	public void setSubscribe(String productSecret, boolean subscribed) {
		// This stub reports the result to the listener within the call and changes the status at
		// once; the SDK subscribes over the network and its callbacks come later.
		if (listener != null) {
			listener.didSetSubscribe(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, subscribed);
		}
		if (subscribed && netStatus == GizWifiDeviceNetStatus.GizDeviceOnline) {
			setNetStatus(GizWifiDeviceNetStatus.GizDeviceControlled);
		} else if (!subscribed && netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
			setNetStatus(GizWifiDeviceNetStatus.GizDeviceOnline);
		}
	}

	public void setSubscribe(boolean subscribed) {
		setSubscribe(null, subscribed);
	}

	public void setCustomInfo(String remark, String alias) {
		if (remark != null) {
			this.remark = remark;
		}
		if (alias != null) {
			this.alias = alias;
		}
		if (listener != null) {
			listener.didSetCustomInfo(GizWifiErrorCode.GIZ_SDK_SUCCESS, this);
		}
	}

	public void getHardwareInfo() {
		if (listener != null) {
			listener.didGetHardwareInfo(GizWifiErrorCode.GIZ_SDK_SUCCESS, this,
					new ConcurrentHashMap<String, String>(hardwareInfo));
		}
	}

	/** The status comes from the module's own reports; there is no module to ask here. */
	public void getDeviceStatus() {
	}

	/** Sends data points to the module; the stand-in has none, so this goes nowhere. */
	public void write(ConcurrentHashMap<String, Object> data, int sn) {
	}

	public String getMacAddress() {
		return macAddress;
	}

	public String getDid() {
		return did;
	}

	public String getProductKey() {
		return productKey;
	}

	public String getProductName() {
		return productName;
	}

	public String getAlias() {
		return alias;
	}

	public String getRemark() {
		return remark;
	}

	public String getIPAddress() {
		return ipAddress;
	}

	public boolean isLAN() {
		return lan;
	}

	/**
	 * Always true in this stub, whereas the SDK reports whether the device is bound to the user's
	 * account.
	 */
	public boolean isBind() {
		return true;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof GizWifiDevice && ((GizWifiDevice) o).macAddress.equals(macAddress)
				&& ((GizWifiDevice) o).did.equals(did);
	}

	@Override
	public int hashCode() {
		return did.hashCode();
	}

	@Override
	public String toString() {
		return "GizWifiDevice [macAddress=" + macAddress + ", did=" + did + ", productKey=" + productKey
				+ ", alias=" + alias + ", netStatus=" + netStatus + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(macAddress);
		dest.writeString(did);
		dest.writeString(productKey);
		dest.writeString(productName);
		dest.writeString(alias);
		dest.writeString(remark);
		dest.writeString(ipAddress);
		dest.writeInt(lan ? 1 : 0);
		dest.writeString(netStatus.name());
	}

	public static final Creator<GizWifiDevice> CREATOR = new Creator<GizWifiDevice>() {
		@Override
		public GizWifiDevice createFromParcel(Parcel in) {
			GizWifiDevice device = new GizWifiDevice(in.readString(), in.readString(), in.readString(),
					in.readString(), null);
			device.alias = in.readString();
			device.remark = in.readString();
			device.ipAddress = in.readString();
			device.lan = in.readInt() == 1;
			device.netStatus = GizWifiDeviceNetStatus.valueOf(in.readString());
			return device;
		}

		@Override
		public GizWifiDevice[] newArray(int size) {
			return new GizWifiDevice[size];
		}
	};
}
