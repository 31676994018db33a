// Stand-in for the ad servers the app calls (dev.adconfig.example and ads.example; stubs/hosts maps
// both to this machine). It answers from the plain files of one folder:
//   server.properties   key (the long the configs are encrypted under), recordResult, and
//                       optionally forDevice (encrypt for that device id instead of the asker's)
//   <name>.json         each config it gives: main_config, alpha_config, update_config,
//                       promotion_config, about_config, full_config; a missing one is answered null
//   GetData.json        the answer to /api/GetData.ashx
//   anything else       served under its own path, e.g. images/icon.png at /images/icon.png
// Start it by hand: java -cp target/classes:<android-all jar> adserver.AdServer FOLDER [PORT]
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vellabex.ads.util.BitUtil;
import com.vellabex.ads.util.SecurityUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AdServer {
	static final String[] CONFIGS = { "main_config", "alpha_config", "update_config", "promotion_config",
			"about_config", "full_config" };

	private final File folder;
	private final HttpServer server;
	/** How many requests it has answered. */
	public volatile int requests;

	public AdServer(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		new AdServer(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 80).start();
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The key mixed with the device id, as the app's AlpSecurityUtil decrypts. */
	public static String encrypt(String plain, long key, String deviceId) {
		byte[] keyBytes = BitUtil.getBytes(key);
		byte[] device = SecurityUtil.md5(deviceId);
		for (int i = 0; i < 8; i++) {
			keyBytes[i] ^= device[i];
		}
		return SecurityUtil.base64Encode(SecurityUtil.desEncrypt(keyBytes, plain));
	}

	private void handle(HttpExchange exchange) throws IOException {
		requests++;
		String path = exchange.getRequestURI().getPath();
		byte[] body;
		try {
			if (path.equals("/api/api.ashx")) {
				body = multi(exchange.getRequestURI().getRawQuery()).getBytes("UTF-8");
			} else if (path.equals("/api/GetData.ashx")) {
				body = Files.readAllBytes(new File(folder, "GetData.json").toPath());
			} else {
				body = Files.readAllBytes(new File(folder, path).toPath());
			}
		} catch (IOException | JSONException | RuntimeException e) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** cmd=Multi: the sig, encrypted under the command, names the device. */
	private String multi(String query) throws IOException, JSONException {
		String sig = null;
		for (String pair : query.split("&")) {
			if (pair.startsWith("sig=")) {
				sig = URLDecoder.decode(pair.substring(4), "UTF-8");
			}
		}
		byte[] commandKey = new byte[8];
		System.arraycopy(SecurityUtil.md5("Multi"), 0, commandKey, 0, 8);
		String deviceId = null;
		for (String pair : SecurityUtil.desDecrypt(commandKey, SecurityUtil.base64Decode(sig)).split("&")) {
			if (pair.startsWith("did=")) {
				deviceId = URLDecoder.decode(pair.substring(4), "UTF-8");
			}
		}
		Properties settings = new Properties();
		FileInputStream in = new FileInputStream(new File(folder, "server.properties"));
		settings.load(in);
		in.close();
		long key = Long.parseLong(settings.getProperty("key"));
		deviceId = settings.getProperty("forDevice", deviceId);
		JSONObject answer = new JSONObject();
		answer.put("key", key);
		answer.put("recordResult", Boolean.parseBoolean(settings.getProperty("recordResult", "false")));
		for (String name : CONFIGS) {
			File file = new File(folder, name + ".json");
			answer.put(name, file.isFile()
					? encrypt(new String(Files.readAllBytes(file.toPath()), "UTF-8"), key, deviceId)
					: JSONObject.NULL);
		}
		return answer.toString();
	}
}
