/*
 * Loads a served project of seven numeric inputs into the control screens of both packages. It
 * types into each input's dialog and checks what is written on D3 or which hint is shown. type and
 * write come from OperateTest; write(address, value) gives what D3 is expected to hold for an
 * address number and an integer value.
 */
package com.gizwits.opensource.appkit.ControlModule;

import static com.gizwits.opensource.appkit.ControlModule.OperateTest.type;
import static com.gizwits.opensource.appkit.ControlModule.OperateTest.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.gizwits.opensource.appkit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The numeric input dialog's rules: range, decimals on both paths, hex and octal keys, 32-bit and float values. */
@RunWith(RobolectricTestRunner.class)
public class InputTest {

    @Before
    public void mountStorage() {
        // Marks external storage as mounted and creates its root before each test, so the screen
        // sees usable storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
    }

    @Test
    public void appkitInput() throws Exception {
        input(GosDeviceControlActivity.class);
    }

    @Test
    public void zdykInput() throws Exception {
        input(com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity.class);
    }

    private static String text(ViewGroup layout, int id) {
        return ((TextView) layout.findViewById(id)).getText().toString();
    }

    private static String hint() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_pwd)).getText().toString();
    }

    private void input(Class<? extends Activity> screen) throws Exception {
        // Inputs: 1 D0 16-bit 2 decimals; 2 D1 range 0..100; 3 D2 hex keys; 4 D3 octal keys;
        // 5 D4 32-bit; 6 D5 float, 3 decimals; 7 a type-6 button's input on D0, 1 decimal.
        String url = PlayedModule.serve(PlayedModule.projectZip(0, 4, new String[] {"D0", "D1", "D2", "D3", "D4", "D5"},
                new int[][] {{0, 0, 0, 800, 480, 1},
                        {5, 0, 0, 100, 50, 0, 65, 'D', 72, 'D', 124, 2},
                        {5, 100, 0, 100, 50, 0, 65, 'D', 69, 1, 72, 'D', 76, 1, 92, 1, 104, 100},
                        {5, 200, 0, 100, 50, 0, 61, 1, 65, 'D', 69, 2, 72, 'D', 76, 2},
                        {5, 300, 0, 100, 50, 0, 61, 2, 65, 'D', 69, 3, 72, 'D', 76, 3},
                        {5, 400, 0, 100, 50, 0, 60, 1, 65, 'D', 69, 4, 72, 'D', 76, 4},
                        {5, 500, 0, 100, 50, 0, 60, 6, 65, 'D', 69, 5, 72, 'D', 76, 5, 124, 3},
                        {6, 600, 0, 50, 50, 2, 62, 1, 63, 1, 88, 'D'}}));
        PlayedModule m = new PlayedModule();
        // The views are found by ids 1 to 7, in the order the inputs appear in the project.
        ViewGroup layout = m.live(screen, "CRC00004", url, "04ce000000000000000186a03a83126f");
        assertEquals("12.3", text(layout, 1));
        assertEquals("0.001", text(layout, 6));

        layout.findViewById(1).performClick();
        int writes = m.writes.size();
        // Empty text and an out-of-range value must write nothing and leave the dialog open with
        // the range hint.
        type("");
        type("400");
        assertEquals(writes, m.writes.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("输入的数超出范围", hint());
        type("12.3");
        // Two decimals scale by 100, so 12.3 is written as 1230 to address 0.
        assertEquals(write(0, 1230), m.last("D3"));
        layout.findViewById(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.et_name);
        name.setText("400");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The keyboard path checks differently: the same 400 gives the length hint, and 12.3 then
        // writes the same 1230.
        assertEquals("超出最大长度", hint());
        name.setText("12.3");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(write(0, 1230), m.last("D3"));

        layout.findViewById(2).performClick();
        type("101");
        // The hint quotes the configured range 0..100, so 101 is refused.
        assertEquals("超出取值范围(0~100)", hint());
        layout.findViewById(3).performClick();
        type("1F");
        // Hex keys read "1F" as 1 × 16 + 15 = 31.
        assertEquals(write(2, 31), m.last("D3"));
        layout.findViewById(4).performClick();
        type("17");
        // Octal keys read "17" as 1 × 8 + 7 = 15.
        assertEquals(write(3, 15), m.last("D3"));
        layout.findViewById(5).performClick();
        type("40000");
        // 40000 is written whole, even though it is above 32767, the largest signed 16-bit value.
        assertEquals(write(4, 40000), m.last("D3"));
        layout.findViewById(6).performClick();
        type("0.0");
        // Float inputs are written as IEEE bit patterns: 0.0 has every bit clear, and -1.5 is
        // compared through Float.floatToIntBits.
        assertEquals(write(5, 0), m.last("D3"));
        layout.findViewById(6).performClick();
        type("-1.5");
        assertEquals(write(5, Float.floatToIntBits(-1.5f)), m.last("D3"));
        layout.findViewById(7).performClick();
        type("1.5");
        // The type-6 button's input has one decimal, so 1.5 becomes 15 on address 0, the D0 it
        // shares with input 1.
        assertEquals(write(0, 15), m.last("D3"));
    }
}
