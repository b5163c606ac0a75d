/*
 * Checks round-robin polling on the live screens of both packages. The project's switch writes to
 * W4000, and turning it on with two online modules moves the screen from one PlayedModule to the
 * next every 20 seconds of main-looper time. Each module the screen moves to must answer its
 * handshake before its reports reach the page, and answers does these steps in order. The test
 * also checks that one online module cannot start polling, that the open page carries over to the
 * next module, and that turning the switch off stops the moves.
 */
package com.gizwits.opensource.appkit.ControlModule;

import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.idle;
import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.report;
import static com.gizwits.opensource.appkit.ControlModule.ProjectTest.connect;
import static com.gizwits.opensource.appkit.ControlModule.ProjectTest.download;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.api.GizWifiSDK;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Round-robin polling: a W4000 switch moves the live screen to the next online module every 20 s, and stops. */
@RunWith(RobolectricTestRunner.class)
public class PollingTest {

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        // The single product's key pk matches PlayedModule's, so the screen subscribes each module
        // with "secret".
        GosDeploy.appConfig_ProductList().clear();
        GosDeploy.appConfig_ProductList().add(Collections.singletonMap("pk", "secret"));
        GizWifiSDK.sharedInstance().setDeviceList(Collections.<GizWifiDevice>emptyList()); // other tests' devices
    }

    @Test
    public void appkitPolls() throws Exception {
        polls(GosDeviceControlActivity.class);
    }

    @Test
    public void zdykPolls() throws Exception {
        polls(com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity.class);
    }

    /** The module the screen switched to answers its handshake, then reports its values. */
    private static void answers(PlayedModule m, String values) {
        // First an empty report, then the grant echoing the D2 nonce, then idle so the screen can
        // act, and only then the values with M0 on.
        report(m);
        m.grant();
        idle();
        report(m, "D0", values, "M0", true);
    }

    private static String number(Activity a) {
        return ((TextView) a.findViewById(R.id.layout).findViewById(3)).getText().toString();
    }

    private void polls(Class<? extends Activity> screen) throws Exception {
        PlayedModule m1 = new PlayedModule();
        Activity a = connect(m1, screen, "CRC00003", PlayedModule.serve(PlayedModule.projectZip('W', 4000)));
        download(a);
        View pollSwitch = a.findViewById(R.id.layout).findViewById(1);
        int listed = ((List<?>) ReflectionHelpers.getField(a, "list_zdyk")).size(); // the page's display controls

        GizWifiSDK.sharedInstance().setDeviceList(Arrays.<GizWifiDevice>asList(m1));
        int writes = m1.writes.size();
        pollSwitch.performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertTrue(ShadowToast.showedToast("当前只上线一台设备，无法开启轮询!"));
        assertEquals(writes, m1.writes.size()); // the session and the switch stay as they were

        PlayedModule m2 = new PlayedModule("112233445566", "2222222222bbbbbbBBBBBB");
        GizWifiSDK.sharedInstance().setDeviceList(Arrays.<GizWifiDevice>asList(m1, m2));
        pollSwitch.performClick();
        idle();
        // Leaving module 1 writes 0 to its M0, and module 2 is subscribed with the product secret.
        assertEquals("0", m1.last("M0"));
        assertEquals("secret", m2.last("subscribe"));
        answers(m2, "00002a0000");
        // The new module gets M0 = 1 after its handshake, and its D0 of 0x2a shows as 42.
        assertEquals("1", m2.last("M0"));
        assertEquals("42", number(a));
        assertEquals(listed, ((List<?>) ReflectionHelpers.getField(a, "list_zdyk")).size()); // the page, parsed again

        // After 20 more seconds the screen moves back to module 1, whose D0 of 5 replaces 42.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        answers(m1, "000005000a");
        assertEquals("5", number(a));

        ViewGroup layout = (ViewGroup) a.findViewById(R.id.layout);
        layout.findViewById(7).performClick(); // page 1 stays open for the next module
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS); // wraps round to module 2, in slot 0
        answers(m2, "00002a0000");
        assertFalse(a.isFinishing());
        // The open page is sent to the new module as 0x02, page 1 plus one.
        assertEquals("02340203", m2.last("D3"));
        assertEquals(0, LivePageTest.strip(layout, 9)); // page 1's button keeps its own image

        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS); // module 1 again
        // Module 1 still holds the listener after the switch is turned off and 60 seconds pass, so
        // the screen made no further move.
        assertNotNull(m1.listener);
        pollSwitch.performClick();
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertNotNull(m1.listener);
    }
}
