/*
 * Checks the offline preview screens, two per package, against a project written directly into the
 * DID's Compile folder instead of one downloaded. writeProject builds ControlParam.xdat by hand,
 * using the same 25600-byte page slots and 256-byte records as PlayedModule.projectZip, and each
 * page file is one PNG preceded by 8 zero bytes. The tests cover scaling from the 800 by 480
 * design, page switching shown by view id ranges, the input box's base and range checks, the
 * toasts for missing or broken projects, and the posted runnables being queued once and removed on
 * destroy.
 */
package com.gizwits.opensource.appkit.ControlModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.opensource.appkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** The offline previews (GosDeviceNOControlActivity and its twin ControlActivity), in both packages. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    static final String DID = "previewDeviceDid000001";

    /**
     * A raw Class array lets the loops take each entry as a Class<? extends Activity> through an
     * unchecked conversion.
     */
    static final Class[] SCREENS = {GosDeviceNOControlActivity.class, ControlActivity.class,
            com.gizwits.opensource.ZDYK.ControlModule.GosDeviceNOControlActivity.class,
            com.gizwits.opensource.ZDYK.ControlModule.ControlActivity.class};

    public static GizWifiDevice device() {
        // The device uses the same DID as compileDir, so the screens find the project written
        // there.
        return new GizWifiDevice("A0B1C2D3E4F5", DID, "pk", "HMI", GizWifiDeviceNetStatus.GizDeviceOffline);
    }

    @Test
    public void appkitPreviewDrawsAndSwitchesPages() throws Exception {
        drawsAndSwitchesPages(GosDeviceNOControlActivity.class);
    }

    @Test
    public void zdykPreviewDrawsAndSwitchesPages() throws Exception {
        drawsAndSwitchesPages(com.gizwits.opensource.ZDYK.ControlModule.GosDeviceNOControlActivity.class);
    }

    @Test
    public void appkitControlActivityDrawsAndSwitchesPages() throws Exception {
        drawsAndSwitchesPages(ControlActivity.class);
    }

    @Test
    public void zdykControlActivityDrawsAndSwitchesPages() throws Exception {
        drawsAndSwitchesPages(com.gizwits.opensource.ZDYK.ControlModule.ControlActivity.class);
    }

    @Test
    public void missingProjectEndsAtItsToast() {
        // Only the folder is made here, with no project files in it.
        compileDir();
        for (Class<? extends Activity> screen : SCREENS) {
            // The toast is reset for each screen so the text read back belongs to that screen.
            ShadowToast.reset();
            Activity a = open(screen).get();
            assertEquals("检查到用户尚无该设备工程！", ShadowToast.getTextOfLatestToast());
            assertTrue(a.isFinishing());
        }
    }

    /** A page file shorter than an image's offset, and a project file that cannot be opened. */
    @Test
    public void brokenProjectEndsAtAToast() throws Exception {
        for (Class<? extends Activity> screen : SCREENS) {
            writeProject();
            // Ten bytes is shorter than the image length da that every record claims, so reading
            // the image cannot succeed.
            write(new File(compileDir(), "0000_page.xdat"), new byte[10]);
            ShadowToast.reset();
            Activity a = open(screen).get();
            assertTrue(a.isFinishing());
            assertEquals("读取图片失败", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((FrameLayout) a.findViewById(R.id.layout)).getChildCount());

            File param = new File(compileDir(), "ControlParam.xdat");
            // A directory in the file's place cannot be opened as a file. It is deleted again so
            // the next loop's writeProject can write the file.
            assertTrue(param.delete() && param.mkdir());
            assertTrue(open(screen).get().isFinishing());
            assertTrue(param.delete());
        }
    }

    /** The input box's range check reads hex keys in base 16; empty text leaves the dialog open. */
    @Test
    public void inputDialogReadsItsKeysBase() throws Exception {
        writeProject();
        for (Class<? extends Activity> screen : SCREENS) {
            Activity a = open(screen).get();
            screen.getMethod("dialog", int.class, int.class, int.class, int.class, int[].class)
                    .invoke(a, 1, 4, 3, 0, new int[] {0, 0, 3});
            Dialog d = ShadowDialog.getLatestDialog();
            EditText et = (EditText) d.findViewById(R.id.et_name);
            // OK and then the Done key, both with empty text, leave the dialog showing.
            d.findViewById(R.id.btn_login).performClick();
            et.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertTrue(d.isShowing());
            et.setText("FFFF");
            d.findViewById(R.id.btn_login).performClick();
            // FFFF in base 16 is 65535, above 9999, so the range message shows and the dialog
            // stays open.
            assertEquals("超出取值范围(0~9999)", ((TextView) d.findViewById(R.id.et_pwd)).getText().toString());
            et.setText("1F");
            et.onEditorAction(EditorInfo.IME_ACTION_DONE);
            // 1F is 31, within range, so Done accepts it, closes the dialog and control 3 shows
            // the text as typed.
            assertFalse(d.isShowing());
            assertEquals("1F", ((TextView) a.findViewById(3)).getText().toString());
        }
    }

    static ActivityController<? extends Activity> open(Class<? extends Activity> screen) {
        Intent intent = new Intent().putExtra("GizWifiDevice", device());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** How many times the screen's runnable of that name waits in the main looper's queue. */
    static int queued(Activity a, String runnable) {
        // The activity's Runnable field is matched by identity against each queued message's
        // callback.
        Runnable r = ReflectionHelpers.getField(a, runnable);
        int n = 0;
        // The loop walks the queue's private linked list of pending messages, delayed ones
        // included, from mMessages along next.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() == r) {
                n++;
            }
        }
        return n;
    }

    static File compileDir() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The project folder is AAA/<did>/Compile under external storage; mounting first lets the
        // screens see it.
        File dir = new File(Environment.getExternalStorageDirectory(), "AAA/" + DID + "/Compile");
        dir.mkdirs();
        return dir;
    }

    /** Sets a record's type, place and size; every record shows the one image at offset 0 of the page file. */
    static void record(byte[] c, int at, int type, int x, int y, int w, int h, int da) {
        c[at + 2] = (byte) type;
        int[] v = {x, y, w, h};
        for (int k = 0; k < 4; k++) {
            // Each of x, y, w and h is stored as two bytes, high byte first, at +3, +5, +7 and +9.
            c[at + 3 + 2 * k] = (byte) (v[k] >> 8);
            c[at + 4 + 2 * k] = (byte) v[k];
        }
        // Only the low two bytes of the length field at +15 are set, so da must stay under 65536;
        // the image offset at +11 stays 0.
        c[at + 17] = (byte) (da >> 8);
        c[at + 18] = (byte) da;
    }

    /**
     * Page 0: background, switch, number, input box (range 0~9999), a button to page 1, a clock. Page 1:
     * background, number, a next-page button. Page 2: background, previous-page, top-page and next-page
     * buttons, a flow block.
     */
    public static void writeProject() throws Exception {
        BufferedImage image = new BufferedImage(4, 8, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[8]);
        ImageIO.write(image, "png", png);
        // da counts the 8 zero bytes plus the PNG, so each record's image spans the whole page
        // file.
        int da = png.size();
        byte[] c = new byte[3 * 25600];
        c[0] = 3;
        // These bytes hold the record count minus one: page 0 has six records, page 1 three and
        // page 2 five.
        c[1] = 5;
        c[25601] = 2;
        c[51201] = 4;
        record(c, 0, 0, 0, 0, 800, 480, da);
        record(c, 256, 4, 100, 100, 120, 60, da);
        record(c, 512, 2, 300, 100, 150, 60, da);
        record(c, 768, 5, 300, 200, 150, 60, da);
        c[768 + 92] = 1;
        // 0x270F is 9999, the top of the range the input dialog reports.
        c[768 + 103] = 0x27;
        c[768 + 104] = 0x0F;
        c[768 + 123] = 4;
        c[768 + 126] = 1;
        record(c, 1024, 3, 500, 300, 100, 50, da);
        // Byte 61 set to 1 targets page 1, as projectZip's page-0 button does with its 61, 1 pair.
        c[1024 + 61] = 1;
        record(c, 1280, 7, 500, 100, 150, 60, da);
        record(c, 25600, 0, 0, 0, 800, 480, da);
        record(c, 25856, 2, 100, 300, 150, 60, da);
        record(c, 26112, 3, 0, 400, 100, 50, da);
        // Byte 60 holds the page-button mode, here 2 for the next page.
        c[26112 + 60] = 2;
        record(c, 51200, 0, 0, 0, 800, 480, da);
        // Page 2's buttons 1 to 3 get modes for previous, top and next, which become ids 10, 11
        // and 12 in the switching test.
        int[] modes = {1, 3, 2};
        for (int k = 1; k <= 3; k++) {
            record(c, 51200 + 256 * k, 3, 100 * k, 400, 100, 50, da);
            c[51200 + 256 * k + 60] = (byte) modes[k - 1];
        }
        // Type 15 is the flow block whose Liu_start runnable the switching test counts.
        record(c, 51200 + 256 * 4, 15, 500, 300, 100, 50, da);
        File dir = compileDir();
        write(new File(dir, "ControlParam.xdat"), c);
        // The same bytes serve as every page file, since each record reads its image at offset 0.
        write(new File(dir, "0000_page.xdat"), png.toByteArray());
        write(new File(dir, "0001_page.xdat"), png.toByteArray());
        write(new File(dir, "0002_page.xdat"), png.toByteArray());
    }

    static void write(File f, byte[] data) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
    }

    static FrameLayout.LayoutParams place(View v) {
        return (FrameLayout.LayoutParams) v.getLayoutParams();
    }

    static void drawsAndSwitchesPages(Class<? extends Activity> screen) throws Exception {
        writeProject();
        ActivityController<? extends Activity> c = open(screen);
        Activity a = c.get();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("预览"));

        // the background fills the screen and sets the scale of the 800 x 480 design
        float sx = place(a.findViewById(0)).width / 800f;
        float sy = place(a.findViewById(0)).height / 480f;
        ImageView sw = (ImageView) a.findViewById(1);
        assertEquals((int) (100 * sx), place(sw).leftMargin);
        assertEquals((int) (100 * sy), place(sw).topMargin);
        // The 4 by 8 image is split, and the switch shows the half that starts at row 4.
        assertEquals(4, shadowOf(((BitmapDrawable) sw.getDrawable()).getBitmap()).getCreatedFromY());
        TextView number = (TextView) a.findViewById(2);
        assertEquals("0", number.getText().toString());
        assertEquals((int) (300 * sx), place(number).leftMargin);
        TextView input = (TextView) a.findViewById(3);
        assertEquals("0000", input.getText().toString());
        assertEquals((int) (200 * sy), place(input).topMargin);

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(DateFormat.format("hh:mm:ss", System.currentTimeMillis()).toString(),
                ((TextView) a.findViewById(5)).getText().toString());

        // Control 4 is page 0's button to page 1. Ids run on across pages: page 0 holds 0 to 5,
        // page 1 holds 6 to 8 and page 2 holds 9 to 13.
        a.findViewById(4).performClick();
        TextView page1Number = (TextView) a.findViewById(7);
        assertEquals("0", page1Number.getText().toString());
        assertEquals((int) (300 * sy), place(page1Number).topMargin);
        // Page 0's views, id 4 among them, are removed once page 1 shows.
        assertNull(a.findViewById(4));

        // the page-button modes: 2 the next page, 1 the page before, 3 page 0; 2 stays on the last page.
        // The layout holds the shown page's views alone, from its first id to its last.
        FrameLayout layout = (FrameLayout) a.findViewById(R.id.layout);
        // Each triple is the id clicked, the first id shown and the last id shown: 8 goes to page
        // 2, 10 back to page 1, 8 to page 2 again, 12 (next on the last page) stays, and 11 goes
        // to page 0.
        for (int[] clickShown : new int[][] {{8, 9, 13}, {10, 6, 8}, {8, 9, 13}, {12, 9, 13}, {11, 0, 5}}) {
            a.findViewById(clickShown[0]).performClick();
            assertEquals(clickShown[1], layout.getChildAt(0).getId());
            assertEquals(clickShown[2], layout.getChildAt(layout.getChildCount() - 1).getId());
            assertEquals(clickShown[2] - clickShown[1] + 1, layout.getChildCount());
        }

        // the clock and the flow blocks run once however often their page is shown, and stop with the screen
        assertEquals(1, queued(a, "mmRunnable"));
        // Pages 0 and 2 were each shown more than once, yet each runnable is queued only once.
        assertEquals(1, queued(a, "Liu_start"));
        c.destroy();
        // Destroying the screen removes both runnables from the queue.
        assertEquals(0, queued(a, "mmRunnable"));
        assertEquals(0, queued(a, "Liu_start"));
    }
}
