/*
 * Stand-in for the servers the app talks to, which can't be had here: the game's server, the ad
 * tracker and the maker's host. One small HTTP server on 127.0.0.1, set as the JVM's HTTP proxy
 * (http.proxyHost / http.proxyPort) so that the code's host names reach it; it routes by path:
 *  - POST /contents/point/greeprovide (paymentId): the game server's point grant, answering
 *    {"url": "<URL-encoded http://<host>/contents/point/complete?paymentId=<id>>"}, 400 without one;
 *  - the ad tracker's functions (/status, /track, /event, ...): status answers the XML of the
 *    server's settings, the others 200;
 *  - any other GET: the file at that path under the data folder, 404 when missing.
 * It prints each request, with its identity headers and user agent.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

	/** One request as the server got it. */
	public static final class Request {
		public final String method;
		public final String host;
		public final String path;
		public final String query;
		public final String body;
		private final Map<String, String> headers;

		Request(String method, String host, String path, String query, String body, Map<String, String> headers) {
			this.method = method;
			this.host = host;
			this.path = path;
			this.query = query;
			this.body = body;
			this.headers = headers;
		}

		public String header(String name) {
			return headers.get(name.toLowerCase());
		}

		/** A parameter of the query, or else of the form-encoded body; null when absent. */
		public String param(String name) {
			for (String part : (query + "&" + body).split("&")) {
				int eq = part.indexOf('=');
				if (eq > 0 && decode(part.substring(0, eq)).equals(name)) {
					return decode(part.substring(eq + 1));
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return method + " http://" + host + path + (query.isEmpty() ? "" : "?" + query);
		}
	}

	private static final List<String> TRACKER_FUNCTIONS =
			Arrays.asList("track", "event", "virgin", "course", "information", "order", "referrer");

	private final File dataDir;
	private final List<Request> requests = new ArrayList<Request>();
	private HttpServer server;
	private String savedProxyHost;
	private String savedProxyPort;
	private String browserStatus = "active";
	private String notOpenBrowserVersion = "";
	private String packetStatus = "active";

	public StandInServer(File dataDir) {
		this.dataDir = dataDir;
	}

	public StandInServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy setting at this server. */
	public void useAsProxy() {
		savedProxyHost = System.getProperty("http.proxyHost");
		savedProxyPort = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	/** Stops the server and gives the proxy setting back. */
	public void stop() {
		restore("http.proxyHost", savedProxyHost);
		restore("http.proxyPort", savedProxyPort);
		server.stop(0);
	}

	private static void restore(String key, String value) {
		if (value == null) {
			System.clearProperty(key);
		} else {
			System.setProperty(key, value);
		}
	}

	/** The ad tracker's app settings that /status answers. */
	public synchronized void setTrackerStatus(String browserStatus, String notOpenBrowserVersion, String packetStatus) {
		this.browserStatus = browserStatus;
		this.notOpenBrowserVersion = notOpenBrowserVersion;
		this.packetStatus = packetStatus;
	}

	public synchronized List<Request> requests() {
		return new ArrayList<Request>(requests);
	}

	/** Waits up to timeoutMillis for a request to that path, and returns the first; null if none came. */
	public Request awaitRequest(String path, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (this) {
			while (true) {
				for (Request r : requests) {
					if (r.path.equals(path)) {
						return r;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					return null;
				}
				wait(left);
			}
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
			String host = ex.getRequestHeaders().getFirst("Host");
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
				headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
			}
			String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
			Request request = new Request(method, host, path, query, body, headers);
			System.out.println("[stand-in server] " + request + (body.isEmpty() ? "" : " body=" + body)
					+ " X-CY-IDENTIFY=" + request.header("X-CY-IDENTIFY")
					+ " X-GREE-IDENTIFY=" + request.header("X-GREE-IDENTIFY")
					+ " User-Agent=" + request.header("User-Agent"));
			synchronized (this) {
				requests.add(request);
				notifyAll();
			}
			route(ex, request);
		} finally {
			ex.close();
		}
	}

	private void route(HttpExchange ex, Request request) throws IOException {
		String name = request.path.startsWith("/") ? request.path.substring(1) : request.path;
		if (request.path.equals("/contents/point/greeprovide") && request.method.equals("POST")) {
			String paymentId = request.param("paymentId");
			if (paymentId == null || paymentId.isEmpty()) {
				send(ex, 400, "text/plain", "no paymentId".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String url = "http://" + request.host + "/contents/point/complete?paymentId=" + URLEncoder.encode(paymentId, "UTF-8");
			String json = "{\"url\": \"" + URLEncoder.encode(url, "UTF-8") + "\"}";
			send(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
		} else if (name.equals("status")) {
			String xml;
			synchronized (this) {
				xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>"
						+ "<browserStatus>" + browserStatus + "</browserStatus>"
						+ "<notOpenBrowserVersion>" + notOpenBrowserVersion + "</notOpenBrowserVersion>"
						+ "<packetStatus>" + packetStatus + "</packetStatus></response>";
			}
			send(ex, 200, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
		} else if (TRACKER_FUNCTIONS.contains(name)) {
			send(ex, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
		} else if (request.method.equals("GET")) {
			File file = new File(dataDir, name);
			if (file.isFile() && file.getCanonicalPath().startsWith(dataDir.getCanonicalPath() + File.separator)) {
				send(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} else {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
