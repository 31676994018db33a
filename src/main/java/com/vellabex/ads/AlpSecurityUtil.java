package com.vellabex.ads;

import com.vellabex.ads.util.BitUtil;
import com.vellabex.ads.util.SecurityUtil;

/**
 * DES over base64. A request is encrypted under its command; a config under its key mixed with the
 * id of the device it was made for, so it decrypts only there.
 */
public class AlpSecurityUtil {

	/**
	 * Keeps the first 8 bytes of the MD5 digest, because a DES key is 8 bytes long.
	 */
	private static byte[] md5Key(String s) {
		byte[] key = new byte[8];
		System.arraycopy(SecurityUtil.md5(s), 0, key, 0, 8);
		return key;
	}

	public static String encrypt(String data, String command) {
		return SecurityUtil.base64Encode(SecurityUtil.desEncrypt(md5Key(command), data));
	}

	public static String decrypt(String data, long key, String deviceId) {
		byte[] keyBytes = BitUtil.getBytes(key);
		byte[] device = md5Key(deviceId);
		// XORs the stored key, most significant byte first, with the device's MD5 key. Another
		// device id gives another key, so the config does not decrypt there.
		for (int i = 0; i < 8; i++) {
			keyBytes[i] ^= device[i];
		}
		return SecurityUtil.desDecrypt(keyBytes, SecurityUtil.base64Decode(data));
	}
}
