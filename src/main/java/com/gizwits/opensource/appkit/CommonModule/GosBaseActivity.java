/*
 * Gives every screen the shared app settings, a progress dialog, a toolbar helper, keyboard
 * hiding, short toasts and the page arithmetic behind the page buttons. onCreate must run before
 * spf or progressDialog is read. setToolBar must run only after the subclass has set a content
 * view that holds R.id.toolbar.
 */
package com.gizwits.opensource.appkit.CommonModule;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;
import android.widget.Toolbar;

import com.gizwits.opensource.appkit.R;

/**
 * The base of every screen. Its onCreate sets no content view, so the screens can still request
 * window features after calling it.
 */
public class GosBaseActivity extends Activity {

	/**
	 * The SSID prefix of a module in SoftAP mode. Nothing in the project names it: this is a generic,
	 * descriptive prefix.
	 */
	public static final String SoftAP_Start = "SoftAP-";

	/** The app's settings: the stored passwords, project CRCs and the saved work Wi-Fi. */
	public SharedPreferences spf;

	public ProgressDialog progressDialog;

	public Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Other code reads the same private "set" file, as the Wi-Fi receiver test shows, so
		// renaming it would orphan the stored passwords and the saved work Wi-Fi.
		spf = getSharedPreferences("set", Context.MODE_PRIVATE);
		progressDialog = new ProgressDialog(this);
		// Not cancelable, so a back press cannot dismiss it; whichever screen shows it must also
		// dismiss it.
		progressDialog.setCancelable(false);
	}

	/** Binds the content view's toolbar and shows the title; with isBack its arrow closes the screen. */
	public void setToolBar(boolean isBack, String title) {
		// findViewById returns null before setContentView, so calling this earlier throws on the
		// next line.
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		mToolbar.setTitle(title);
		if (isBack) {
			mToolbar.setNavigationIcon(android.R.drawable.ic_media_previous);
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void hideKeyBoard() {
		// With no focused view there is no window token to pass, so nothing is done.
		View view = getCurrentFocus();
		if (view != null) {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * The page a page button opens: mode 0 its target page, 1 the page before the open one, 2 the page
	 * after it, 3 page 0. Modes 1 and 2 stay on the first and last of the pages.
	 */
	public static int pageFor(int mode, int target, int open, int pages) {
		// Example with 5 pages: open 4 and mode 2 gives min(4, 5) = 4, and open 0 and mode 1 gives
		// max(0, -1) = 0. Any mode other than 0, 1 and 3 steps forward like 2. With 0 pages the
		// outer max still returns 0.
		return mode == 0 ? target : mode == 3 ? 0 : Math.max(0, Math.min(pages - 1, open + (mode == 1 ? -1 : 1)));
	}

	public void myToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
