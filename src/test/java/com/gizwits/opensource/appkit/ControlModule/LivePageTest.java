/*
 * Checks that the live control screen in both packages turns value reports into views. After a
 * PlayedModule is connected and its project downloaded, each D0 report sets the switch image, the
 * lamp image and the number's text, and an M2 report brings up the warning over the page. The
 * strip helper maps what an image control shows back to an index into PlayedModule.STRIPS, so this
 * test and PollingTest can read a control's state without knowing its bitmap. The steps must run
 * in order (connect, download, then report), because the layout is empty until the project is
 * loaded.
 */
package com.gizwits.opensource.appkit.ControlModule;

import static com.gizwits.opensource.appkit.ControlModule.ConnectTest.report;
import static com.gizwits.opensource.appkit.ControlModule.ProjectTest.connect;
import static com.gizwits.opensource.appkit.ControlModule.ProjectTest.download;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gizwits.opensource.appkit.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The live page: value replies drive the switch, the lamp and the number; M2 shows the PLC warning. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the bar is drawn on a Canvas
public class LivePageTest {

    @Before
    public void mountStorage() {
        // The screen stores its project under external storage, so the shadow storage must read as
        // mounted and its directory must exist before anything is saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
    }

    @Test
    public void appkitShowsValues() throws Exception {
        showsValues(GosDeviceControlActivity.class);
    }

    @Test
    public void zdykShowsValues() throws Exception {
        showsValues(com.gizwits.opensource.ZDYK.ControlModule.GosDeviceControlActivity.class);
    }

    /** The colour of the strip a control shows (see PlayedModule.STRIPS). */
    static int strip(ViewGroup layout, int control) {
        ImageView v = (ImageView) layout.findViewById(control);
        // Alpha is masked off on both sides because java.awt.Color.getRGB carries an alpha byte.
        // Pixel (2, 2) lies inside the first 8-pixel strip of whatever the control shows.
        int rgb = ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(2, 2) & 0xffffff;
        for (int s = 0; s < PlayedModule.STRIPS.length; s++) {
            if ((PlayedModule.STRIPS[s].getRGB() & 0xffffff) == rgb) {
                return s;
            }
        }
        // Returns -1 when no strip colour matches, so an assertion on the index fails instead of
        // throwing.
        return -1;
    }

    private void showsValues(Class<? extends Activity> screen) throws Exception {
        PlayedModule m = new PlayedModule();
        // The project CRC and the served URL go into the info packets; download then loads page 0
        // into R.id.layout.
        Activity a = connect(m, screen, "CRC00002", PlayedModule.serve(PlayedModule.projectZip()));
        download(a);
        ViewGroup layout = (ViewGroup) a.findViewById(R.id.layout);
        // The child count is taken here so the check after both reports can show that reports only
        // update views and never add any.
        int views = layout.getChildCount();
        // Following projectZip's reply layout, 0x80 sets M0 alone, D0 = 0x007b = 123 and D1 =
        // 0x000a = 10; with M0 on, the switch shows strip 0, and the lamp, with M1 off, shows
        // strip 2.
        report(m, "D0", "80007b000a");
        assertEquals(0, strip(layout, 1));
        assertEquals(2, strip(layout, 2));
        assertEquals("123", ((TextView) layout.findViewById(3)).getText().toString());
        // Now 0x40 sets M1 alone and D0 = 5, so the switch and the lamp swap strips and the number
        // reads 5 with no padding.
        report(m, "D0", "400005000a");
        assertEquals(2, strip(layout, 1));
        assertEquals(0, strip(layout, 2));
        assertEquals("5", ((TextView) layout.findViewById(3)).getText().toString());
        assertEquals(views, layout.getChildCount());

        report(m, "M2", true);
        // Five seconds of main-looper time let any delayed work the report posted run before
        // visibility is checked.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        TextView warning = (TextView) a.findViewById(R.id.tv_EX);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals("请检测设备与PLC的连接是否正常！", warning.getText().toString());
        // the warning lies over the page, and the page (its background at the bottom) inside the window
        ViewGroup root = (ViewGroup) warning.getParent();
        // Being the last child of its parent puts the warning last in drawing order, so it covers
        // the page.
        assertEquals(root.getChildCount() - 1, root.indexOfChild(warning));
        assertTrue(warning.getHeight() > 0 && warning.getBottom() <= root.getHeight());
        assertEquals(root.getHeight(), layout.getHeight());
        assertTrue(layout.findViewById(0).getBottom() <= layout.getHeight());

        // page 1's bar, first drawn: its background strip (red) over the whole view, half filled from below (green)
        layout.findViewById(7).performClick();
        // Control 7 is page 0's button to page 1, and id 10 is then page 1's bar, built 8 by 8
        // with min 50 and max 100.
        Bitmap bar = ((BitmapDrawable) ((ImageView) layout.findViewById(10)).getDrawable()).getBitmap();
        // Row 0 is the unfilled top, showing strip 0 of the background image; the last row shows
        // strip 1, the fill drawn up from the bottom.
        assertEquals(PlayedModule.STRIPS[0].getRGB() & 0xffffff, bar.getPixel(2, 0) & 0xffffff);
        assertEquals(PlayedModule.STRIPS[1].getRGB() & 0xffffff, bar.getPixel(2, bar.getHeight() - 1) & 0xffffff);
    }
}
