/*
 * Keeps a JSON map from package name to click type and expiry in one file at the external storage
 * root, and rewrites the whole file on every change. read loads and parses the file. updateItem
 * and deleteItemByPackageName read, modify and write back under the class lock, so two writers in
 * this process cannot lose each other's change.
 */
package com.vellabex.ads.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The record of ad clicks, one JSON file on external storage shared by every app that carries the
 * SDK: {"package": {"type": n, "expired": millis}}.
 */
public class PromoteHandler {
	private static final String TAG = "PromoteHandler";

	private static File getFile() {
		return new File(Environment.getExternalStorageDirectory(), "PromoteRecord.txt");
	}

	private static JSONObject read() {
		try {
			FileInputStream in = new FileInputStream(getFile());
			// The buffer is sized from the file length. A missing file makes FileInputStream throw
			// first, which gives an empty map.
			byte[] bytes = new byte[(int) getFile().length()];
			int read = 0;
			while (read < bytes.length) {
				// Loops because a single read may return fewer bytes than requested.
				read += in.read(bytes, read, bytes.length - read);
			}
			in.close();
			return new JSONObject(new String(bytes, "UTF-8"));
		} catch (IOException | JSONException e) {
			// An unreadable or malformed file is treated as empty, and the next write replaces it.
			return new JSONObject();
		}
	}

	private static void write(JSONObject records) {
		try {
			FileWriter writer = new FileWriter(getFile(), false);
			writer.write(records.toString());
			writer.close();
		} catch (IOException e) {
			LogHelper.e(TAG, e.toString());
		}
	}

	public static synchronized void updateItem(Context context, String packageName, int type, long expired) {
		// A null or empty package name is ignored and the file is not touched.
		if (StringUtil.isNullOrEmpty(packageName)) {
			return;
		}
		JSONObject records = read();
		try {
			// put replaces any earlier entry for the same package, so only the latest click is
			// kept, for example {"a.b":{"type":2,"expired":1234}}.
			records.put(packageName, new JSONObject().put("type", type).put("expired", expired));
		} catch (JSONException e) {
			return;
		}
		write(records);
	}

	public static long getExpiredByPackageName(String packageName) {
		JSONObject item = read().optJSONObject(packageName);
		// Returns 0 when the package has no entry or no expired field.
		return item == null ? 0 : item.optLong("expired", 0);
	}

	public static int getTypeByPackageName(String packageName) {
		JSONObject item = read().optJSONObject(packageName);
		// Returns -1 when there is no record for the package.
		return item == null ? -1 : item.optInt("type", -1);
	}

	public static synchronized void deleteItemByPackageName(String packageName) {
		JSONObject records = read();
		// The file is rewritten only when an entry was actually removed.
		if (records.remove(packageName) != null) {
			write(records);
		}
	}
}
