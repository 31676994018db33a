/*
 * Wraps one HttpURLConnection and exposes its status code and its body as bytes, text or JSON.
 */
package com.vellabex.ads;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of an HTTP request; the body is read once and kept.
 */
public class Response {
	private final HttpURLConnection connection;
	private byte[] body;

	public Response(HttpURLConnection connection) {
		this.connection = connection;
	}

	public int getStatusCode() throws IOException {
		return connection.getResponseCode();
	}

	public byte[] asBytes() throws IOException {
		// The stream is read only on the first call. Later calls, including those from asString
		// and asJSONObject, reuse the cached array.
		if (body == null) {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, and each chunk of up to 4096 bytes is
			// copied as it arrives.
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			body = out.toByteArray();
		}
		return body;
	}

	public String asString() throws IOException {
		// The body is always decoded as UTF-8, whatever charset the server declares.
		return new String(asBytes(), "UTF-8");
	}

	public JSONObject asJSONObject() throws IOException, JSONException {
		return new JSONObject(asString());
	}
}
