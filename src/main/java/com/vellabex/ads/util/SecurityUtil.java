/*
 * Static helpers for hex and Base64 conversion, DES encryption and decryption, MD5 digests,
 * permission checks and device identifiers. The DES methods form a chain of overloads: a long, hex
 * string, Context or raw byte array is turned into key bytes, then a DESKeySpec, then a Key, and
 * each path ends in encrypt or decrypt, which run a Cipher obtained for "DES". The only shared
 * state is the default key built once in the static initializer, which the overloads without a key
 * argument use. Failures inside the chain are mostly logged or printed and turned into a null
 * result rather than thrown.
 */
package com.vellabex.ads.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * An security util providers some common security method, such as encryption,
 * md5, etc
 */
public final class SecurityUtil {
	/**
	 * Default key for the keyless DES overloads; it stays null if the static initializer fails,
	 * and then those overloads return null because encrypt and decrypt reject a null key and
	 * desEncrypt(Key) or desDecrypt(Key) catch that IllegalArgumentException.
	 */
	private static Key desKey;
	/**
	 * The position of each of the first 64 characters is its six-bit value; the trailing '=' gives
	 * indexOf a result for padding characters while decoding.
	 */
	private static final String BASE64_DICT = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=";
	/**
	 * Key bytes for the default key, built from the same long that the Context overloads fall back
	 * to when no device id is available.
	 */
	private static final byte[] keyBytes = BitUtil.getBytes(-329546586023975250L);
	static {
		// DESKeySpec uses the first eight bytes; any failure here is only logged, leaving desKey
		// null.
		try {
			DESKeySpec dks = new DESKeySpec(keyBytes);
			desKey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
		} catch (Exception ex) {
			Log.e("SecurityUtil", "Init key error:" + ex.toString());
		}
	}

	/**
	 * Convert bytes data to hex string.
	 */
	public static String asHexString(byte[] datas) {
		// Each byte becomes two upper-case hex digits, and Formatter treats a negative byte as
		// unsigned, so {10, -1} gives "0AFF"; a null array throws NullPointerException.
		StringBuilder sb = new StringBuilder();
		for(byte b : datas) {
			sb.append(String.format("%02X", b));
		}
		return sb.toString();
	}
	
	/**
	 * Decodes four characters at a time into three bytes, so the input length must be a multiple
	 * of four or the inner loop reads past the array and throws ArrayIndexOutOfBoundsException;
	 * null throws IllegalArgumentException and an empty string gives an empty array.
	 */
	public static byte[] base64Decode(String data) {
		byte[] decoded;
		if (data == null) {
			throw new IllegalArgumentException("data must not be null.");
		}
		if (data.length() == 0) {
			decoded = new byte[0];
			return decoded;
		}
		char[] charray = data.toCharArray();
		int length = charray.length;
		int storage = 0;
		int index = 0;
		// Three bytes per four characters, e.g. 8 characters give 6 bytes, before padding is
		// trimmed.
		byte[] bytes = new byte[length * 3 / 4];
		while (index < length) {
			int i = 0;
			for (int j = 0; j < 4; j++) {
				int t = BASE64_DICT.indexOf(charray[index + j]);
				// Packs four six-bit values into the low 24 bits of i, first character highest.
				i = i << 6 | t;
			}
			// Writes the 24 bits out as three bytes, lowest byte into the last slot, so each group
			// keeps big-endian order.
			for (int j = 2; j >= 0; j--) {
				bytes[storage + j] = (byte) (i);
				i = i >>> 8;
			}
			index += 4;
			storage += 3;
		}
		// One '=' marks one surplus byte in the last group and "==" marks two; they are dropped by
		// copying all bytes but those.
		if (charray[length - 1] == '=') {
			if (charray[length - 2] == '=') {
				decoded = new byte[bytes.length - 2];
				for (int i = 0; i < bytes.length - 2; i++) {
					decoded[i] = bytes[i];
				}
			} else {
				decoded = new byte[bytes.length - 1];
				for (int i = 0; i < bytes.length - 1; i++) {
					decoded[i] = bytes[i];
				}
			}
		} else {
			decoded = bytes;
		}
		return decoded;
	}

	/**
	 * Uses the platform default charset; the overload below names one and throws if it is unknown.
	 */
	public static String base64DecodeString(String data) {
		byte[] bytes = base64Decode(data);
		return new String(bytes);
	}

	public static String base64DecodeString(String data, String charset) throws UnsupportedEncodingException {
		byte[] bytes = base64Decode(data);
		return new String(bytes, charset);
	}

	/**
	 * Convert data to base64 and return the string.
	 * 
	 * @param data
	 */
	public static String base64Encode(byte[] data) {
		String encoded;
		if (data == null) {
			throw new IllegalArgumentException("data must not be null.");
		}
		if (data.length == 0) {
			encoded = "";
			return encoded;
		}
		StringBuilder sb = new StringBuilder();
		int bsize = 0;
		int index = 0;
		// Only whole three-byte groups go through this loop; the one or two leftover bytes are
		// handled by the switch below. For length 5 it runs once with index 0 and stops at index
		// 3.
		while (index + 3 <= data.length - data.length % 3) {
			int storage = 0;
			for (int i = 0; i < 3; i++) {
				// Masking with 0xff keeps a negative byte from sign-extending into the higher bits
				// of storage.
				int t = data[index + i] & 0xff; 
				storage = (storage << 8) | t;
			}
			index += 3;
			int[] bs = new int[4];
			bsize = 4;
			// Splits 24 bits into four six-bit values, lowest first, then emits them in reverse;
			// "Man" (0x4D616E) gives 19, 22, 5, 46, that is "TWFu".
			for (int i = 0; i < bsize; i++) {
				bs[i] = storage & 0x3f;
				storage = storage >>> 6;
			}
			for (int i = bsize - 1; i >= 0; i--) {
				sb.append(BASE64_DICT.charAt(bs[i]));
			}
		}

		// Two leftover bytes fill three characters plus one '=', one leftover byte fills two
		// characters plus "==", and a remainder of zero adds nothing.
		switch (data.length % 3) {
		case 2:
			sb.append(BASE64_DICT.charAt(BitUtil.unsignedRightShift(data[data.length - 2], 2)));
			sb.append(BASE64_DICT.charAt(((data[data.length - 2] & 0x03) << 4)
					| BitUtil.unsignedRightShift(data[data.length - 1], 4)));
			sb.append(BASE64_DICT.charAt((data[data.length - 1] & 0x0f) << 2));
			sb.append('=');
			break;
		case 1:
			sb.append(BASE64_DICT.charAt(BitUtil.unsignedRightShift(data[data.length - 1], 2)));
			sb.append(BASE64_DICT.charAt((data[data.length - 1] & 0x03) << 4));
			sb.append("==");
			break;
		}
		encoded = sb.toString();
		return encoded;
	}

	/**
	 * Convert a String to bytes using utf-8 encoding, then encode the bytes to
	 * base 64 string
	 * 
	 * @param data
	 *            Any string which encode in utf-8
	 */
	public static String base64EncodeString(String data) {
		String encoded;
		// Null or empty input is returned as is, so null stays null and "" stays ""; otherwise
		// UTF-8 bytes are encoded, falling back to the default charset if UTF-8 is unsupported.
		if (TextUtils.isEmpty(data)) {
			encoded = data;
		} else {
			try {
				encoded = base64Encode(data.getBytes("utf-8"));
			} catch (UnsupportedEncodingException e) {
				encoded = base64Encode(data.getBytes());
			}
		}
		return encoded;
	}

	public static String base64EncodeString(String data, String charset) throws UnsupportedEncodingException {
		String encoded;
		if (TextUtils.isEmpty(data)) {
			encoded = data;
		} else {
			encoded = base64Encode(data.getBytes(charset));
		}
		return encoded;
	}


	/**
	 * Stops at the first denied permission and throws SecurityException whose message holds the
	 * manifest line to add; with no permissions nothing is checked.
	 */
	public static void checkPermissions(Context context, String... permissions) {
		for (String permission : permissions) {
			if (context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
				throw new SecurityException("You must add permission:<uses-permission android:name=\"" + permission
						+ "\" />");
			}
		}
	}

	/**
	 * Null data gives null and empty data gives "" before the cipher is touched; a cipher failure
	 * is logged and yields null. The text is built with the default charset, matching the
	 * getBytes() in encrypt.
	 */
	public static String decrypt(Cipher cipher, Key key, byte[] cyptodata) {
		if (cipher == null || key == null) {
			throw new IllegalArgumentException("cipher or key can not be null.");
		}
		if (cyptodata == null) {
			return null;
		} else if (cyptodata.length == 0) {
			return "";
		}
		String decoded = null;
		try {
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] data = cipher.doFinal(cyptodata);
			decoded = new String(data);
		} catch (Exception e) {
			Log.e("SecurityUtil", e.toString());
			decoded = null;
		}
		return decoded;
	}


	public static String desDecrypt(long l, byte[] data) {
		return desDecrypt(BitUtil.getBytes(l), data);
	}

	/**
	 * Uses the ANDROID_ID as a hex key string and falls back to the fixed long key when it is
	 * empty; desEncrypt(Context, String) picks its key the same way, so both need the same device
	 * id to round-trip.
	 */
	public static String desDecrypt(Context context, byte[] data) {
		String deviceId = getSystemDeviceID(context);
		if (TextUtils.isEmpty(deviceId)) {
			return desDecrypt(-329546586023975250L, data);
		} else {
			return desDecrypt(deviceId, data);
		}
	}

	/**
	 * An odd-length key string throws IllegalArgumentException and a non-hex pair throws
	 * NumberFormatException, both out of this method, since fromHexString runs outside any try.
	 */
	public static String desDecrypt(String s, byte[] data) {
		return desDecrypt(fromHexString(s), data);
	}


	/**
	 * Any exception from Cipher.getInstance or decrypt, including the IllegalArgumentException for
	 * a null key, is printed and turned into null.
	 */
	public static String desDecrypt(Key key, byte[] data) {
		String decoded = null;
		try {
			decoded = decrypt(Cipher.getInstance("DES"), key, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decoded;
	}


	public static String desDecrypt(byte[] data) {
		return desDecrypt(desKey, data);
	}

	/**
	 * DESKeySpec needs at least eight key bytes and uses only the first eight; fewer throw
	 * InvalidKeyException, which is caught so the result is null.
	 */
	public static String desDecrypt(byte[] key, byte[] data) {
		String decoded = null;
		try {
			DESKeySpec dks = new DESKeySpec(key);
			Key deskey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
			decoded = desDecrypt(deskey, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decoded;
	}

	/**
	 * Decode the base64 string and decrypt it with the default key.
	 * 
	 * @param base64String
	 */
	public static String desDecryptBase64(String base64String) {
		// An empty string decodes to an empty array, which decrypt turns into "" when the default
		// key exists.
		byte[] bytetext = base64Decode(base64String);
		return desDecrypt(bytetext);
	}

	public static String desDecryptHexString(String hexString) {
		byte[] bytetext = fromHexString(hexString);
		return desDecrypt(bytetext);
	}


	public static byte[] desEncrypt(long key, String data) {
		return desEncrypt(BitUtil.getBytes(key), data);
	}


	/**
	 * Picks the key exactly as desDecrypt(Context, byte[]) does.
	 */
	public static byte[] desEncrypt(Context context, String data) {
		String deviceId = getSystemDeviceID(context);
		if (TextUtils.isEmpty(deviceId)) {
			return desEncrypt(-329546586023975250L, data);
		} else {
			return desEncrypt(deviceId, data);
		}
	}

	public static byte[] desEncrypt(String data) {
		return desEncrypt(desKey, data);
	}

	public static byte[] desEncrypt(String s, String data) {
		return desEncrypt(fromHexString(s), data);
	}

	public static byte[] desEncrypt(Key key, String data) {
		byte[] encoded = null;
		try {
			encoded = encrypt(Cipher.getInstance("DES"), key, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encoded;
	}

	public static byte[] desEncrypt(byte[] key, String data) {
		byte[] encoded = null;
		try {
			DESKeySpec dks = new DESKeySpec(key);
			Key deskey = SecretKeyFactory.getInstance("DES").generateSecret(dks);
			encoded = desEncrypt(deskey, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encoded;
	}


	/**
	 * A failed encryption returns null, which makes base64Encode throw IllegalArgumentException;
	 * empty input gives an empty array and so "".
	 */
	public static String desEncryptAsBase64(String data) {
		byte[] bytetext = desEncrypt(data);
		return base64Encode(bytetext);
	}


	/**
	 * A null result from desEncrypt makes asHexString throw NullPointerException.
	 */
	public static String desEncryptAsHexString(String data) {
		byte[] bytetext = desEncrypt(data);
		return asHexString(bytetext);
	}

	/**
	 * Null or empty text yields an empty array without encrypting; a cipher failure is logged and
	 * yields null. Text bytes use the default charset.
	 */
	public static byte[] encrypt(Cipher cipher, Key key, String data) {
		if (cipher == null || key == null) {
			throw new IllegalArgumentException("cipher or key can not be null.");
		}
		if (TextUtils.isEmpty(data)) {
			return new byte[0];
		}
		byte[] encoded = null;
		try {
			cipher.init(Cipher.ENCRYPT_MODE, key);
			encoded = cipher.doFinal(data.getBytes());
		} catch (Exception e) {
			Log.e("DESEncrypt", e.toString());
		}
		return encoded;
	}

	/**
	 * Reads two hex digits per byte; "0aFF" gives {10, -1} because 255 is cast to a byte. Null or
	 * empty input gives an empty array, odd length throws IllegalArgumentException and a non-hex
	 * pair throws NumberFormatException.
	 */
	public static byte[] fromHexString(String string) {
		byte[] data;
		if (!TextUtils.isEmpty(string)) {
			if (string.length() % 2 != 0) {
				throw new IllegalArgumentException("The length of the hex string must be 2x.");
			}
			data = new byte[string.length() / 2];
			for (int i = 0; i < data.length; i++) {
				String sub = string.substring(i * 2, i * 2 + 2);
				byte b = (byte) (Integer.parseInt(sub, 16));
				data[i] = b;
			}
		} else {
			data = new byte[0];
		}
		return data;
	}
	

	public static String generateGUID() {
		return UUID.randomUUID().toString();
	}


	/**
	 * May return null when the setting is absent; callers in this class test the result with
	 * TextUtils.isEmpty.
	 */
	public static String getSystemDeviceID(Context context) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return deviceId;
	}


	public static String getSystemDeviceSoftwareVersion(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceSoftwareVersion();
	}


	/**
	 * Hashes the UTF-8 bytes of the string; a null string throws NullPointerException.
	 */
	public static byte[] md5(String string) {
		byte[] md5 = null;
		try {
			md5 = md5(string.getBytes("utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return md5;
	}

	/**
	 * Returns the 16-byte digest, or null if the MD5 algorithm is unavailable.
	 */
	public static byte[] md5(byte[] data) {
		byte[] md5 = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(data);
			md5 = md.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5;
	}


	/**
	 * Gives 32 upper-case hex digits for the 16-byte digest.
	 */
	public static String md5String(String string) {
		byte[] md5 = md5(string);
		return asHexString(md5);
	}


	public static String md5String(byte[] data) {
		byte[] md5 = md5(data);
		return asHexString(md5);
	}
}
