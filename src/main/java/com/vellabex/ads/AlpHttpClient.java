/*
 * Prepares GET connections with 20-second connect and read timeouts and wraps them in a Response.
 */
package com.vellabex.ads;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class AlpHttpClient {
	public Response get(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setRequestMethod("GET");
		// Nothing is sent yet. The request goes out when the Response first asks for the status or
		// the body.
		return new Response(connection);
	}
}
