/*
 * Downloads, caches, checks, decodes and deletes ad image files in a data folder at the external
 * storage root. downloadImage returns raw bytes or null, and saveFile accepts that result
 * directly.
 */
package com.vellabex.ads.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.vellabex.ads.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Images of the ads, kept under <external storage>/data/.
 */
public class FileHelper {
	private static final String TAG = "FileHelper";

	private static File getFile(String name) {
		// Every name resolves inside that one data folder.
		return new File(Environment.getExternalStorageDirectory() + "/data/", name);
	}

	/**
	 * The body of an HTTP GET of the url, or null when it fails.
	 */
	public static byte[] downloadImage(String url, boolean useCaches) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setUseCaches(useCaches);
			connection.setConnectTimeout(20000);
			connection.setReadTimeout(20000);
			Response response = new Response(connection);
			// Any status other than 200 gives null, as does an IOException, so callers need only a
			// null check.
			return response.getStatusCode() == HttpURLConnection.HTTP_OK ? response.asBytes() : null;
		} catch (IOException e) {
			LogHelper.e(TAG, "download " + url + ": " + e);
			return null;
		}
	}

	public static void saveFile(byte[] bytes, String name) {
		// Nothing is written for a null body or an empty name, so a failed download passes through
		// harmlessly.
		if (bytes == null || StringUtil.isNullOrEmpty(name)) {
			return;
		}
		File file = getFile(name);
		// Creates the data folder on first save, so FileOutputStream does not fail for lack of a
		// parent directory.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
		} catch (IOException e) {
			LogHelper.e(TAG, "save " + name + ": " + e);
		}
	}

	public static boolean isFileExist(String name) {
		// isFile is false for a missing path and for a directory.
		return !StringUtil.isNullOrEmpty(name) && getFile(name).isFile();
	}

	public static Bitmap fetchImage(String name) {
		// decodeFile returns null for a missing or undecodable file.
		return BitmapFactory.decodeFile(getFile(name).getPath());
	}

	public static void delImage(String name) {
		// The result of delete is ignored, so a missing file is not an error.
		getFile(name).delete();
	}
}
