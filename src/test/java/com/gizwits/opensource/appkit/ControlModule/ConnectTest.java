/*
 * Plays a module with PlayedModule and walks the control screens of both packages through a
 * session. The steps are a handshake write on D2, access granted, the password sent on D3, the
 * module's answers on D0 or D3, the project packets, then the heartbeat. Each step reports data
 * and idles the main looper so the screen's reply is written. It then checks the last value
 * written to a data point.
 */
package com.gizwits.opensource.appkit.ControlModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.opensource.appkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Connecting to a module: handshake, password login, heartbeat, and the exit when the session is taken. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    @Test
    public void appkitConnects() {
        connects(GosDeviceControlActivity.class);
    }

    @Test
    public void zdykConnects() {
        connects(com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity.class);
    }

    @Test
    public void appkitRetriesRemembersAndExits() {
        retriesRemembersAndExits(GosDeviceControlActivity.class);
    }

    @Test
    public void zdykRetriesRemembersAndExits() {
        retriesRemembersAndExits(com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity.class);
    }

    static void idle() {
        // Robolectric queues posted work on the main looper; idling runs that work, so the
        // screen's writes are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the screen on the module and runs what it posted. */
    static Activity open(PlayedModule m, Class<? extends Activity> screen) {
        // The module supplies the intent that starts the screen, so the screen opens already bound
        // to it.
        Activity a = Robolectric.buildActivity(screen, m.open(RuntimeEnvironment.getApplication(), screen))
                .setup().get();
        idle();
        return a;
    }

    /** Reports the given data points and runs the screen's answer. */
    static void report(PlayedModule m, Object... nameValues) {
        m.report(nameValues);
        idle();
    }

    /** Types a password into the login dialog and presses OK. */
    static void login(String password) {
        // This uses the latest dialog, so it must be called after the screen has shown its
        // password dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(password);
        dialog.findViewById(R.id.btn_login).performClick();
    }

    private void connects(Class<? extends Activity> screen) {
        PlayedModule m = new PlayedModule();
        Activity a = open(m, screen);
        report(m);
        // The test does not fix the middle twelve hex digits, so it matches a pattern instead of
        // an exact value.
        assertTrue(m.last("D2").matches("0231[0-9a-f]{12}0003"));
        m.grant();
        idle();
        // After the grant and before any login, the screen is expected to write "0000" on D3.
        assertEquals("0000", m.last("D3"));
        login("123456");
        assertEquals("02350001020304050603", m.last("D3"));
        report(m, "D0", "06450101");
        assertEquals("02300103", m.last("D3"));
        String url = "http://127.0.0.1/p.zip";
        report(m, "D0", PlayedModule.packet1("CRC00001", url));
        assertEquals("02300203", m.last("D3"));
        // The second project packet and M0 true arrive in one report, and the screen then writes
        // M0 as "1".
        report(m, "D0", PlayedModule.packet2(url), "M0", true);
        assertEquals("1", m.last("M0"));
        // Counts the heartbeat writes so far, then expects exactly one more during the next 15
        // seconds of looper time.
        int beats = Collections.frequency(m.writes, "D3=02330103");
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(beats + 1, Collections.frequency(m.writes, "D3=02330103"));
        assertFalse(a.isFinishing());
        // When M0 goes false the session has been taken, and the screen must finish.
        report(m, "M0", false);
        assertTrue(a.isFinishing());
    }

    /**
     * A wrong password asks again with its hint (retried with the keyboard), the right one is sent at
     * once next time; exits on drop and timeout; a refused stored password asks again without the
     * timeout.
     */
    private void retriesRemembersAndExits(Class<? extends Activity> screen) {
        PlayedModule m = new PlayedModule();
        Activity a = open(m, screen);
        report(m);
        m.grant();
        idle();
        login("111111");
        // The module's refusal on D0 must keep the dialog open and show the wrong-password hint.
        report(m, "D0", "06450001");
        assertEquals("输入密码错误",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd)).getText().toString());
        // the retry through the keyboard's Done action reads the module's answer on D3 too
        EditText name = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name);
        name.setText("654321");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The acceptance arrives on D3 this time and must still count as success.
        report(m, "D3", "06450101");
        assertEquals("02300103", m.last("D3"));
        // An online status change ends the session, and the screen must finish.
        m.setNetStatus(GizWifiDeviceNetStatus.GizDeviceOnline);
        idle();
        assertTrue(a.isFinishing());

        PlayedModule again = new PlayedModule();
        Activity b = open(again, screen);
        report(again);
        again.grant();
        idle();
        // A fresh session with no login call: the remembered password must be written as soon as
        // access is granted.
        assertEquals("02350006050403020103", again.last("D3"));
        // After 14 seconds the screen stays open and one second later it closes, so the timeout
        // falls between 14 and 15 seconds after the grant.
        ShadowLooper.idleMainLooper(14, TimeUnit.SECONDS);
        assertFalse(b.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(b.isFinishing());

        // the stored password is refused: the user may take his time over the new one
        PlayedModule refused = new PlayedModule();
        Activity c = open(refused, screen);
        report(refused);
        refused.grant();
        idle();
        report(refused, "D0", "06450001");
        // After a stored password is refused, 20 seconds must pass without the timeout closing the
        // screen.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        assertFalse(c.isFinishing());
        login("654321");
        report(refused, "D0", "06450101");
        assertEquals("02300103", refused.last("D3"));
    }
}
