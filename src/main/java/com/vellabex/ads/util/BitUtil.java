package com.vellabex.ads.util;

public class BitUtil {
	/**
	 * The 8 bytes of the value, most significant first.
	 */
	public static byte[] getBytes(long value) {
		byte[] bytes = new byte[8];
		for (int i = 7; i >= 0; i--) {
			// Fills from the last byte: 0x0102 gives six zero bytes, then 01, then 02.
			bytes[i] = (byte) value;
			value >>>= 8;
		}
		return bytes;
	}

	/**
	 * The byte read as 0..255, shifted right.
	 */
	public static int unsignedRightShift(byte b, int n) {
		// The mask stops sign extension: (byte) 0x80 shifted by 4 gives 8, not a negative number.
		return (b & 0xff) >>> n;
	}
}
