/*
 * Checks the settings panel of both packages through one scripted session per screen. panel first
 * logs in at level 2, draws the page and answers the prompt to change the first password. It then
 * opens the panel with swipeDown, which sends a down and an up event 200 pixels apart through the
 * decor view, and checks the signal icon before and after a T0 report. It goes on to the
 * information dialog with cloud and LAN data, then alias and remark, which close the screen. A new
 * session signs out, and the one after it must ask for the password again.
 */
package com.gizwits.opensource.appkit.ControlModule;

import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.idle;
import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.login;
import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.open;
import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.report;
import static com.gizwits.opensource.appkit.ControlModule.ProjectTest.connect;
import static com.gizwits.opensource.appkit.ControlModule.ProjectTest.download;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gizwits.opensource.appkit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings panel (a swipe down): the signal icon from T0, device information, alias and
 * remark, change password (both types) with its reply, sign out; and the prompt to change the
 * first password at level 2.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPanelTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
    }

    @Test
    public void appkitPanel() throws Exception {
        panel(GosDeviceControlActivity.class);
    }

    @Test
    public void zdykPanel() throws Exception {
        panel(com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity.class);
    }

    /** Draws a finger 200 pixels down the page and returns the dialog that opened. */
    private static Dialog swipeDown(Activity a) {
        View screen = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Both events carry the same down time t, so they form one gesture: down at y=150 and up
        // at y=350, 200 ms later, a 200-pixel drag downwards.
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 150, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 350, 0));
        idle();
        return ShadowDialog.getLatestDialog();
    }

    /** The drawable resource a view's background was made from. */
    private static int background(Dialog d, int id) {
        // Robolectric records the resource a drawable was inflated from, so the icon is compared
        // by resource id, not by pixels.
        return shadowOf(d.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** Types a new password into the change-password dialog, picks its type and presses OK. */
    private static void changePassword(int type, String password) {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // This proves the latest dialog is the change-password dialog and is on screen before
        // anything is typed into it.
        assertTrue(d.findViewById(R.id.btn_login).isShown());
        // type is the id of the view to click; the test uses R.id.nv and R.id.nan, and each gives
        // a different D3 command.
        d.findViewById(type).performClick();
        ((EditText) d.findViewById(R.id.et_name)).setText(password);
        d.findViewById(R.id.btn_login).performClick();
    }

    private void panel(Class<? extends Activity> screen) throws Exception {
        String url = PlayedModule.serve(PlayedModule.projectZip());
        // Level 2 (the first password): once the page is drawn, the screen asks to change it.
        PlayedModule m = new PlayedModule();
        Activity a = open(m, screen);
        report(m);
        m.grant();
        idle();
        login("123456");
        // Unlike connect, which replays m.login, this sends a fixed login reply that puts the
        // session at level 2, and it uses CRC00003 rather than ProjectTest's CRC00001.
        report(m, "D0", "06450102");
        report(m, "D0", PlayedModule.packet1("CRC00003", url));
        report(m, "D0", PlayedModule.packet2(url), "M0", true);
        download(a);
        // At level 2 the dialog shown after drawing must be the advice that the admin password is
        // still the initial one and should be changed.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("检测到当前管理员密码为初始密码，建议修改！",
                ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Accepting the advice opens the change-password dialog that changePassword fills in.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        changePassword(R.id.nv, "654321");
        // This is what the screen writes to D3 for type nv and password 654321; compare the
        // command for nan and 111111 below.
        assertEquals("02350206050403020103", m.last("D3"));
        // The module's reply decides the toast: "064501" gives the success toast here, and
        // "064500" below gives the failure toast.
        report(m, "D3", "064501");
        assertTrue(ShadowToast.showedToast("修改密码成功！"));

        // The panel: signal icon from T0, change password, device information, alias and remark.
        Dialog panel = swipeDown(a);
        // Before any T0 report the signal icon is p01; a T0 of 6 turns it into p05.
        assertEquals(R.drawable.p01, background(panel, R.id.btn_wifi));
        panel.findViewById(R.id.btn_shebei).performClick();
        changePassword(R.id.nan, "111111");
        assertEquals("02350101010101010103", m.last("D3"));
        report(m, "D3", "064500");
        assertTrue(ShadowToast.showedToast("修改密码失败，请检查网络连接以及输入！"));

        report(m, "T0", 6);
        panel = swipeDown(a);
        assertEquals(R.drawable.p05, background(panel, R.id.btn_wifi));
        // While the module is not on the LAN, the button shows only the software version and the
        // project build time.
        panel.findViewById(R.id.btn_wifi).performClick();
        assertEquals("软件版本:1.2.3.4\r\n工程生成时间:2024-5-6 7:08\r\n",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // With lan set and hardware info given, the same button shows hardware and firmware
        // versions, IP and MAC; the IP is empty because nothing sets it. Only the start of the
        // message is checked.
        m.lan = true;
        m.hardwareInfo.put("mcuHardVersion", "H1");
        m.hardwareInfo.put("mcuSoftVersion", "S2");
        panel.findViewById(R.id.btn_wifi).performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("硬件版本号:H1\r\n固件版本号:S2\r\n设备 IP:\r\n设备 MAC:AABBCCDDEEFF\r\n软件版本号:1.2.3.4"));
        panel.findViewById(R.id.btn_shebeiset).performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        ((EditText) info.findViewById(R.id.etAlias)).setText("Press 3");
        ((EditText) info.findViewById(R.id.etRemark)).setText("Hall B");
        // Confirming saves alias and remark on the module through setCustomInfo and then closes
        // the screen, as the isFinishing check shows.
        info.findViewById(R.id.llSure).performClick();
        idle();
        assertEquals("Press 3", m.getAlias());
        assertEquals("Hall B", m.getRemark());
        assertTrue(a.isFinishing());

        // Sign out: the next session asks for the password again.
        Activity b = connect(new PlayedModule(), screen, "CRC00003", url);
        // btn_fan signs out and finishes the screen.
        swipeDown(b).findViewById(R.id.btn_fan).performClick();
        assertTrue(b.isFinishing());
        PlayedModule next = new PlayedModule();
        open(next, screen);
        report(next);
        next.grant();
        idle();
        // The next session writes "0000" to D3, the password request that connect checks for.
        assertEquals("0000", next.last("D3"));
    }
}
