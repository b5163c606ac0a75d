/*
 * Turns a hex string into bytes, two digits at a time.
 */
package com.gizwits.opensource.appkit.utils;

public class HexStrUtils {

	/**
	 * "0a1B" -> {0x0a, 0x1b}: two hex digits a byte, high nibble first, either case. An odd count
	 * of digits is read as if a leading 0 stood before it. Null or empty input gives null.
	 */
	public static byte[] hexStringToBytes(String hex) {
		if (hex == null || hex.length() == 0) {
			return null;
		}
		if (hex.length() % 2 == 1) {
			hex = "0" + hex;
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			// Values above 0x7f wrap on the cast, so "ff" gives -1. A non-hex digit makes parseInt
			// throw NumberFormatException.
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
