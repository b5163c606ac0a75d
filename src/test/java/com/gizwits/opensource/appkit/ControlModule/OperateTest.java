/*
 * Drives the live screen in both packages through every control that writes, and checks the exact
 * frame each one puts on D3. The project is built from explicit record arrays in
 * PlayedModule.projectZip's layout, where bytes at given offsets select a control's address area,
 * number and mode. Frames are read back from the module's log with last("D3"). A second module,
 * whose login reply carries level 3, shows that the same clicks write nothing and only raise the
 * guest toast.
 */
package com.gizwits.opensource.appkit.ControlModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gizwits.opensource.appkit.R;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Operating the page: bit switches, page button, preset/step buttons and multi-state input write their frames; a guest is refused. */
@RunWith(RobolectricTestRunner.class)
public class OperateTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
    }

    @Test
    public void appkitOperates() throws Exception {
        operates(GosDeviceControlActivity.class);
    }

    @Test
    public void zdykOperates() throws Exception {
        operates(com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity.class);
    }

    /** The write frame for address entry k (page 0) and value v. */
    static String write(int k, int v) {
        // A fixed head 0232 and tail 03 surround page byte 01, the entry index as four hex digits
        // and the value as eight, so write(4, 25) gives "02320100040000001903".
        return String.format("023201%04x%08x03", k, v);
    }

    /** Types text into the dialog on top and presses OK. */
    static void type(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText(text);
        // Pressing OK is what makes the screen read the text, so setting the text alone writes
        // nothing.
        dialog.findViewById(R.id.btn_login).performClick();
    }

    private static void touch(View v, int action) {
        // The momentary switch writes 1 on ACTION_DOWN and 0 on ACTION_UP, so down and up are sent
        // as separate events at (1, 1).
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private void operates(Class<? extends Activity> screen) throws Exception {
        // Page 0: switches set, reset, momentary, toggle on M0..M3; a button to page 9; D1 presets
        // write 7, +5 (max 100), -5 (min 10); a 3-state input on D2. Page 8: a background and a next-page
        // button. Page 9: a background, a number, previous-page, top-page and next-page buttons.
        int[][][] pages = new int[10][0][];
        // Pages 1 to 7 stay empty arrays, which projectZip stores as pages with no records, so
        // that pages 8 and 9 exist for the page buttons.
        pages[0] = new int[][] {{0, 0, 0, 800, 480, 1},
                {4, 0, 0, 50, 50, 4, 60, 0, 65, 'M', 72, 'M'},
                {4, 50, 0, 50, 50, 4, 60, 1, 65, 'M', 69, 1, 72, 'M', 76, 1},
                {4, 100, 0, 50, 50, 4, 60, 2, 65, 'M', 69, 2, 72, 'M', 76, 2},
                {4, 150, 0, 50, 50, 4, 60, 3, 65, 'M', 69, 3, 72, 'M', 76, 3},
                {3, 200, 0, 50, 50, 2, 61, 9},
                {6, 250, 0, 50, 50, 2, 63, 0, 68, 7, 88, 'D', 92, 1},
                {6, 300, 0, 50, 50, 2, 63, 3, 68, 5, 82, 100, 88, 'D', 92, 1},
                {6, 350, 0, 50, 50, 2, 63, 4, 68, 5, 75, 10, 88, 'D', 92, 1},
                {13, 400, 0, 50, 50, 3, 61, 3, 64, 'D', 68, 2, 72, 'D', 76, 2}};
        pages[8] = new int[][] {{0, 0, 0, 800, 480, 1}, {3, 0, 400, 50, 50, 2, 60, 2}};
        pages[9] = new int[][] {{0, 0, 0, 800, 480, 1}, {2, 100, 100, 200, 60, 0, 69, 'D'},
                {3, 0, 400, 50, 50, 2, 60, 1}, {3, 50, 400, 50, 50, 2, 60, 3}, {3, 100, 400, 50, 50, 2, 60, 2}};
        // Four bits (M0 to M3), two 16-bit words (D1, D2) and no 32-bit words, so entry indexes 0
        // to 5 are what write(k, v) carries.
        String url = PlayedModule.serve(
                PlayedModule.projectZip(4, 2, new String[] {"M0", "M1", "M2", "M3", "D1", "D2"}, pages));
        PlayedModule m = new PlayedModule();
        // In 5000140001, 0x50 sets M1 (0x40) and M3 (0x10), D1 = 0x0014 = 20 and D2 = 0x0001 = 1.
        ViewGroup layout = m.live(screen, "CRC00003", url, "5000140001"); // M1 and M3 on, D1 = 20, D2 = 1
        layout.findViewById(1).performClick();
        // Set writes 1 to entry 0 (M0), and reset below writes 0 to M1 even though it is on.
        assertEquals(write(0, 1), m.last("D3"));
        layout.findViewById(2).performClick();
        assertEquals(write(1, 0), m.last("D3"));
        touch(layout.findViewById(3), MotionEvent.ACTION_DOWN);
        assertEquals(write(2, 1), m.last("D3"));
        touch(layout.findViewById(3), MotionEvent.ACTION_UP);
        assertEquals(write(2, 0), m.last("D3"));
        layout.findViewById(4).performClick();
        // Toggle acts on M3, which is on, so it writes the inverse, 0.
        assertEquals(write(3, 0), m.last("D3"));
        layout.findViewById(6).performClick();
        assertEquals(write(4, 7), m.last("D3"));
        layout.findViewById(7).performClick();
        // The step starts from the last reported D1, 20, not from the last write: +5 gives 25, and
        // -5 then gives 15 rather than 20.
        assertEquals(write(4, 25), m.last("D3"));
        layout.findViewById(8).performClick();
        assertEquals(write(4, 15), m.last("D3"));
        ConnectTest.report(m, "D0", "5000620001"); // D1 = 98: a step past the bounds writes the bound
        layout.findViewById(7).performClick();
        // 98 + 5 = 103 passes the max of 100 set at byte 82, so the bound 100 is written.
        assertEquals(write(4, 100), m.last("D3"));
        ConnectTest.report(m, "D0", "50000c0001"); // D1 = 12
        layout.findViewById(8).performClick();
        // 12 - 5 = 7 is below the min of 10 set at byte 75, so 10 is written.
        assertEquals(write(4, 10), m.last("D3"));
        layout.findViewById(9).performClick();
        int writes = m.writes.size();
        // Writes of any name are counted, so an empty input must write nothing at all.
        type("");
        assertEquals(writes, m.writes.size());
        type("2");
        assertEquals(write(5, 2), m.last("D3"));
        // the same dialog with hex (1) and octal (2) keys reads the text in that base
        Method multiState = screen.getMethod("Duodialog", int.class, int.class, int.class, int[].class);
        multiState.invoke(layout.getContext(), 1, 4, 0, new int[] {'D', 2, 0, 1, 6});
        type("1F");
        assertEquals(write(5, 31), m.last("D3"));
        multiState.invoke(layout.getContext(), 2, 4, 0, new int[] {'D', 2, 0, 1, 6});
        type("10");
        assertEquals(write(5, 8), m.last("D3"));

        int views = layout.getChildCount();
        layout.findViewById(5).performClick();
        // A page frame is 0234, the target page plus one, then 03: page 9 goes out as 0x0a.
        assertEquals("02340a03", m.last("D3"));
        // Page 9 has five records, so the layout grows by exactly five.
        assertEquals(views + 5, layout.getChildCount());
        // page-button modes: 1 the page before (8), 2 the page after (9), 3 page 0; each selects its page
        for (int[] clickPage : new int[][] {{21, 9}, {18, 10}, {23, 10}, {22, 1}}) {
            layout.findViewById(clickPage[0]).performClick();
            // Page 8 goes out as 09 and page 9 as 0a. The next-page button on page 9, the last of
            // ten pages, stays at 0a, and top page writes 01.
            assertEquals(String.format("0234%02x03", clickPage[1]), m.last("D3"));
        }
        // Back on page 0, its last control, id 9, is again the top child.
        assertEquals(9, layout.getChildAt(layout.getChildCount() - 1).getId());

        PlayedModule guest = new PlayedModule();
        // Level 3 in the login reply, where level 1 may operate, makes this module a guest.
        guest.login = "06450103";
        layout = guest.live(screen, "CRC00003", url, "5000140001");
        writes = guest.writes.size();
        layout.findViewById(1).performClick();
        layout.findViewById(9).performClick();
        // Neither the switch nor the multi-state input writes a frame for the guest.
        assertEquals(writes, guest.writes.size());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前为游客身份"));
    }
}
