/*
 * Checks how the control screen of both packages gets its project, driven by a PlayedModule and
 * the ConnectTest helpers. connect opens a screen, logs in only when asked, then replays the login
 * and the two info packets; download accepts the prompt and polls until the page is drawn or the
 * screen finishes. getsProject downloads a served zip, reconnects with the same CRC to reach the
 * saved copy without any download, then deletes one saved file and expects a failure.
 * failedDownloadExits points the URL at a closed port, so the HTTP request is refused.
 */
package com.gizwits.opensource.appkit.ControlModule;

import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.idle;
import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.login;
import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.open;
import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.report;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;

import com.gizwits.opensource.appkit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Getting the HMI project: info packets, download prompt, HTTP download, unzip, CRC cache. */
@RunWith(RobolectricTestRunner.class)
public class ProjectTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Marking storage as mounted alone does not create the folder, and the project is saved
        // under it, so it must exist before any screen opens.
        Environment.getExternalStorageDirectory().mkdirs();
    }

    @Test
    public void appkitGetsProject() throws Exception {
        getsProject(GosDeviceControlActivity.class);
    }

    @Test
    public void zdykGetsProject() throws Exception {
        getsProject(com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity.class);
    }

    @Test
    public void appkitFailedDownloadExits() throws Exception {
        failedDownloadExits(GosDeviceControlActivity.class);
    }

    @Test
    public void zdykFailedDownloadExits() throws Exception {
        failedDownloadExits(com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity.class);
    }

    /** Connects with channel 1 up to info packet 2, which carries the CRC and the URL. */
    static Activity connect(PlayedModule m, Class<? extends Activity> screen, String crc, String url) {
        Activity a = open(m, screen);
        report(m);
        m.grant();
        idle();
        // A D3 of "0000" is the screen asking for a password, as the sign-out check in
        // SettingsPanelTest shows; a session that does not ask skips the login.
        if ("0000".equals(m.last("D3"))) {
            login("123456");
        }
        report(m, "D0", m.login);
        report(m, "D0", PlayedModule.packet1(crc, url));
        report(m, "D0", PlayedModule.packet2(url), "M0", true);
        return a;
    }

    /** Accepts the download prompt and waits until the page is drawn or the screen gives up. */
    static void download(Activity a) throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ViewGroup layout = (ViewGroup) a.findViewById(R.id.layout);
        // The page comes off the main thread, so this polls at most 100 times at 100 ms, about ten
        // seconds, running the looper each time; it stops early once the layout has children
        // (success) or the activity is finishing (failure).
        for (int i = 0; i < 100 && layout.getChildCount() == 0 && !a.isFinishing(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    private void getsProject(Class<? extends Activity> screen) throws Exception {
        String url = PlayedModule.serve(PlayedModule.projectZip());
        PlayedModule m = new PlayedModule();
        Activity a = connect(m, screen, "CRC00001", url);
        download(a);
        // The page drawn from the served zip puts eight views into R.id.layout.
        assertEquals(8, ((ViewGroup) a.findViewById(R.id.layout)).getChildCount());
        assertEquals("02340103", m.last("D3"));

        // download is not called here, so the eight views must come from the files the first run
        // saved under the same CRC.
        Activity again = connect(new PlayedModule(), screen, "CRC00001", url);
        assertEquals(8, ((ViewGroup) again.findViewById(R.id.layout)).getChildCount());

        // Saved project files live under external storage in AAA/<DID>/Compile; assertTrue on
        // delete also proves the first run wrote YKAddressInfo.xdat, since delete returns false
        // for a missing file.
        File compile = new File(Environment.getExternalStorageDirectory(), "AAA/" + PlayedModule.DID + "/Compile");
        assertTrue(new File(compile, "YKAddressInfo.xdat").delete());
        // With the CRC unchanged and a saved file gone, the screen finishes with the
        // download-failed toast right after connect, with no prompt answered.
        Activity broken = connect(new PlayedModule(), screen, "CRC00001", url);
        assertTrue(broken.isFinishing());
        assertTrue(ShadowToast.showedToast("下载失败"));
    }

    private void failedDownloadExits(Class<? extends Activity> screen) throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket closes at the end of the try block,
        // so connecting to that port is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        Activity a = connect(new PlayedModule(), screen, "CRC00001", "http://127.0.0.1:" + port + "/p.zip");
        download(a);
        assertTrue(a.isFinishing());
        assertTrue(ShadowToast.showedToast("下载失败"));
    }
}
