/*
 * Plain holder for one flow block's state. Name can be set but has no getter, so only I, the
 * bitmap and the value can be read back.
 */
package com.gizwits.opensource.appkit.ControlModule;

import android.graphics.Bitmap;

/**
 * A flow block: the control's index (I), its address (Name), its whole 3-frame image and its value
 * ("1" runs the animation).
 */
public class liu {

	private int I;
	private String Name;
	private Bitmap Bitmap;
	private String Neirong;

	public int getI() {
		return I;
	}

	public void setI(int i) {
		I = i;
	}

	public void setName(String name) {
		Name = name;
	}

	public Bitmap getBitmap() {
		return Bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		Bitmap = bitmap;
	}

	public String getNeirong() {
		return Neirong;
	}

	public void setNeirong(String neirong) {
		Neirong = neirong;
	}
}
