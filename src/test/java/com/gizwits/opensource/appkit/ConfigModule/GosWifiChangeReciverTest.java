/*
 * Drives the Wi-Fi change receiver under Robolectric. It saves a work network in the "set"
 * preferences and places that network in the scan results. It then changes the current SSID,
 * broadcasts a network state change and checks which configurations are saved. Nothing may be
 * added while the SSID is unknown, is already the work network, or belongs to a SoftAP- module;
 * otherwise exactly one WPA entry must be added.
 */
package com.gizwits.opensource.appkit.ConfigModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

/** The manifest's Wi-Fi change receiver takes the phone back to the saved work network. */
@RunWith(RobolectricTestRunner.class)
public class GosWifiChangeReciverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This shadows the same WifiManager the receiver gets, so the connection info and scan results
     * set here are what the receiver sees.
     */
    private final ShadowWifiManager wifi = shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE));

    private List<WifiConfiguration> joinAndBroadcast(String ssid) {
        // A null SSID leaves the connection info as it was, here the shadow's initial state.
        if (ssid != null) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(ssid);
            wifi.setConnectionInfo(info);
        }
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // The receiver runs on the main looper, so the looper must be idled before the saved
        // networks are read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConfiguredNetworks();
    }

    @Test
    public void reconnectsToTheSavedWorkNetworkOnly() {
        app.getSharedPreferences("set", Context.MODE_PRIVATE).edit()
                .putString("workSSID", "plant").putString("workSSIDPsw", "secret12").commit();
        wifi.setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance("plant", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412)));

        assertTrue(joinAndBroadcast(null).isEmpty());
        assertTrue(joinAndBroadcast("plant").isEmpty());
        assertTrue(joinAndBroadcast("SoftAP-1a2b").isEmpty());

        List<WifiConfiguration> saved = joinAndBroadcast("cafe");
        assertEquals(1, saved.size());
        assertEquals("\"plant\"", saved.get(0).SSID);
        assertEquals("\"secret12\"", saved.get(0).preSharedKey);
        assertEquals(saved.get(0).networkId, (int) wifi.getLastEnabledNetwork().first);
        // A second broadcast on the same foreign network must update the saved entry rather than
        // add another one.
        assertEquals(1, joinAndBroadcast("cafe").size());
    }
}
