/*
 * Holds app-wide settings as statics: one shared product list, returned by reference so every
 * caller sees additions made through it, and the toolbar tint, which is always white.
 */
package com.gizwits.opensource.appkit.CommonModule;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The app's settings: the tint of the toolbar icons, and the products it controls, each map holding
 * product key -> product secret (the secret subscribes a device of that product).
 */
public class GosDeploy {

	private static final List<Map<String, String>> productList = new ArrayList<Map<String, String>>();

	public static List<Map<String, String>> appConfig_ProductList() {
		return productList;
	}

	public static int appConfig_Contrast() {
		return Color.WHITE;
	}
}
