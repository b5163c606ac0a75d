/*
 * Runs the same checks against Activity_Dome in both packages. A click on one cell flips its image
 * and a linked cell's image between type_open and type_close. A click on a name cell opens a
 * rename dialog whose text lands in two cells.
 */
package com.gizwits.opensource.appkit.ControlModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gizwits.opensource.appkit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The six-cell switch panel, in both packages. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDomeTest {

    @Test
    public void appkitPanelTogglesAndRenames() {
        togglesAndRenames(Activity_Dome.class);
    }

    @Test
    public void zdykPanelTogglesAndRenames() {
        togglesAndRenames(com.gizwits.opensource.ZDYK.ControlModule.Activity_Dome.class);
    }

    private static int drawableOf(Activity a, int id) {
        // Reads back the drawable resource the button was given, since the Drawable itself carries
        // no id.
        return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private void togglesAndRenames(Class<? extends Activity> screen) {
        Activity a = Robolectric.buildActivity(screen).setup().get();
        a.findViewById(R.id.hang2_2).performClick();
        // A single click must change hang1_2 too, so the two cells stay in step.
        assertEquals(R.drawable.type_close, drawableOf(a, R.id.hang2_2));
        assertEquals(R.drawable.type_close, drawableOf(a, R.id.hang1_2));
        a.findViewById(R.id.hang2_2).performClick();
        assertEquals(R.drawable.type_open, drawableOf(a, R.id.hang1_2));

        a.findViewById(R.id.hang4_3).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.et_name);
        name.setText("pump");
        dialog.findViewById(R.id.btn_login).performClick();
        assertEquals("pump", ((TextView) a.findViewById(R.id.hang3_3)).getText().toString());
        assertEquals("pump", ((TextView) a.findViewById(R.id.hang4_3)).getText().toString());
        // After the rename, hang3_1 is expected to show "1".
        assertEquals("1", ((TextView) a.findViewById(R.id.hang3_1)).getText().toString());

        name.setText("pumps");
        // The Done action runs the length check: five characters are refused with the length hint
        // and the dialog stays up, while the four-character name above passed through OK.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("超出最大长度", ((TextView) dialog.findViewById(R.id.et_pwd)).getText().toString());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
