/*
 * Checks that the device list screen of each package shows the devices in the SDK stub and starts
 * the right screen for the tapped row. listsAndOpens gives the SDK one online device and one
 * offline device, then builds the launcher and expects two rows. Tapping the online row must start
 * the control screen, and tapping the offline row must start the preview. The preview is then
 * built from the very intent the launcher sent, after PreviewTest.writeProject, and it must show
 * "0".
 */
package com.gizwits.opensource.appkit.DeviceModule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.opensource.appkit.ControlModule.GosDeviceControlActivity;
import com.gizwits.opensource.appkit.ControlModule.GosDeviceNOControlActivity;
import com.gizwits.opensource.appkit.ControlModule.PreviewTest;
import com.gizwits.opensource.appkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The launcher of each package lists the SDK's devices and opens the screen that fits a device. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void appkitLauncherOpensTheTappedDevice() throws Exception {
        listsAndOpens(GosDeviceListActivity.class, GosDeviceControlActivity.class, GosDeviceNOControlActivity.class);
    }

    @Test
    public void zdykLauncherOpensTheTappedDevice() throws Exception {
        listsAndOpens(com.gizwits.opensource.ZDYK.DeviceModule.GosDeviceListActivity.class,
                com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity.class,
                com.gizwits.opensource.ZDYK.ControlModule.GosDeviceNOControlActivity.class);
    }

    private void listsAndOpens(Class<? extends Activity> launcher, Class<?> control,
            Class<? extends Activity> preview) throws Exception {
        GizWifiDevice online = new GizWifiDevice("A0B1C2D3E4F6", "onlineDeviceDid0000001", "pk", "HMI",
                GizWifiDeviceNetStatus.GizDeviceOnline);
        GizWifiDevice offline = PreviewTest.device();
        // setDeviceList replaces the singleton's list and reports it to any listener already set;
        // a launcher that sets its listener later still gets the list, because setListener reports
        // at once.
        GizWifiSDK.sharedInstance().setDeviceList(Arrays.asList(online, offline));
        Activity a = Robolectric.buildActivity(launcher).setup().get();
        ListView list = (ListView) a.findViewById(R.id.lv_device);
        assertEquals(2, list.getAdapter().getCount());

        // performItemClick takes a view, a position and an id; row 0 is the online device because
        // the list keeps the order given to the SDK.
        list.performItemClick(null, 0, 0);
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // intent from the second tap.
        assertEquals(control.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(preview.getName(), next.getComponent().getClassName());
        PreviewTest.writeProject();
        // Building the preview from the launcher's own intent checks that the device travels
        // through the intent in a form the preview can read back.
        Activity p = Robolectric.buildActivity(preview, next).setup().get();
        assertEquals("0", ((TextView) p.findViewById(2)).getText().toString());
    }
}
