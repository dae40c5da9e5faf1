// Stand-in for the app's remote servers: the data server (static-data.example/svn/trunk), the road-view server (203.0.113.84/RoadViewServer), the steerable network cameras (ptz.cgi / nphControlCamera) and the ad-push server (push-ads.example), all served from stubs/data on 127.0.0.1.
package com.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * One small HTTP server that plays every server the app names. Requests may come straight
 * (GET /pages/x.html) or proxy-style (GET http://static-data.example/svn/trunk/xml2/x.xml), so
 * only the path and the raw query of the request URI are used; the host matters only for the
 * camera positions.
 */
public class StandInServer {

	static final String TOKEN_PORT = "@PORT@";
	static final String DATA_PREFIX = "/svn/trunk";
	static final int POS_MIN = -2;
	static final int POS_MAX = 2;

	HttpServer mServer = null;
	ExecutorService mExecutor = null;
	File mDataDir = null;
	int mPort = 0;
	/** pan and tilt per "host camera" */
	final Map<String, int[]> mCamPos = new HashMap<String, int[]>();

	StandInServer(File dataDir) {
		mDataDir = dataDir;
	}

	public static StandInServer start(int port) throws IOException {
		return start(port, System.getProperty("standin.data", "stubs/data"));
	}

	public static StandInServer start(int port, String dataDir) throws IOException {
		StandInServer server = new StandInServer(new File(dataDir));
		server.open(port);
		return server;
	}

	void open(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-server");
				t.setDaemon(true);
				return t;
			}
		});
		mServer.setExecutor(mExecutor);
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (Exception e) {
					e.printStackTrace();
					send(exchange, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
				} finally {
					exchange.close();
				}
			}
		});
		mServer.start();
		mPort = mServer.getAddress().getPort();
	}

	public int getPort() {
		return mPort;
	}

	public void stop() {
		if (mServer != null) {
			mServer.stop(0);
			mServer = null;
		}
		if (mExecutor != null) {
			mExecutor.shutdownNow();
			mExecutor = null;
		}
	}

	void serve(HttpExchange exchange) throws IOException {
		InputStream body = exchange.getRequestBody();
		while (body.read() != -1) {
		}
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String query = uri.getRawQuery();
		if (path == null || path.length() == 0)
			path = "/";
		if (path.contains("..")) {
			sendText(exchange, 404, "Not Found");
			return;
		}
		Map<String, String> params = parseQuery(query);

		if (path.startsWith(DATA_PREFIX + "/xml2/") && path.endsWith(".data")) {
			serveZip(exchange, path);
		} else if (path.equals("/RoadViewServer/roadview_get_videolist.flow")) {
			serveVideoList(exchange, params);
		} else if (path.equals("/RoadViewServer/nbpoints.flow")) {
			serveNbPoints(exchange);
		} else if (path.equals("/axis-cgi/com/ptz.cgi")) {
			serveAxis(exchange, params);
		} else if (path.equals("/nphControlCamera")) {
			serveNph(exchange, params);
		} else if (path.equals("/iad/push")) {
			serveFile(exchange, new File(mDataDir, "iad/push.xml"));
		} else {
			File file = new File(mDataDir, path.substring(1));
			// the data server also answers at its root: /pages/x.html is svn/trunk/pages/x.html
			if (!file.isFile() && !path.startsWith(DATA_PREFIX + "/"))
				file = new File(mDataDir, DATA_PREFIX.substring(1) + path);
			serveFile(exchange, file);
		}
	}

	// ---------- data server ----------

	void serveFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			sendText(exchange, 404, "Not Found");
			return;
		}
		String name = file.getName();
		String type = contentType(name);
		byte[] data = Files.readAllBytes(file.toPath());
		if (isText(name))
			data = substitute(data);
		send(exchange, 200, type, data);
	}

	/** /svn/trunk/xml2/NAME.data: a zip with one entry NAME.xml made from xml2/NAME.xml */
	void serveZip(HttpExchange exchange, String path) throws IOException {
		String fileName = path.substring(path.lastIndexOf('/') + 1);
		String baseName = fileName.substring(0, fileName.length() - ".data".length());
		File xml = new File(mDataDir, "svn/trunk/xml2/" + baseName + ".xml");
		if (baseName.length() == 0 || !xml.isFile()) {
			sendText(exchange, 404, "Not Found");
			return;
		}
		byte[] data = substitute(Files.readAllBytes(xml.toPath()));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(baseName + ".xml"));
		zip.write(data);
		zip.closeEntry();
		zip.close();
		send(exchange, 200, "application/zip", bytes.toByteArray());
	}

	byte[] substitute(byte[] data) {
		String text = new String(data, StandardCharsets.UTF_8);
		if (!text.contains(TOKEN_PORT))
			return data;
		return text.replace(TOKEN_PORT, "" + mPort).getBytes(StandardCharsets.UTF_8);
	}

	static boolean isText(String name) {
		String lower = name.toLowerCase();
		return lower.endsWith(".xml") || lower.endsWith(".html") || lower.endsWith(".htm")
				|| lower.endsWith(".txt") || lower.endsWith(".js") || lower.endsWith(".css")
				|| lower.endsWith(".json");
	}

	static String contentType(String name) {
		String lower = name.toLowerCase();
		if (lower.endsWith(".xml"))
			return "text/xml; charset=utf-8";
		if (lower.endsWith(".html") || lower.endsWith(".htm"))
			return "text/html; charset=utf-8";
		if (lower.endsWith(".txt"))
			return "text/plain; charset=utf-8";
		if (lower.endsWith(".js"))
			return "application/javascript; charset=utf-8";
		if (lower.endsWith(".css"))
			return "text/css; charset=utf-8";
		if (lower.endsWith(".json"))
			return "application/json; charset=utf-8";
		if (lower.endsWith(".png"))
			return "image/png";
		if (lower.endsWith(".jpg") || lower.endsWith(".jpeg"))
			return "image/jpeg";
		if (lower.endsWith(".zip") || lower.endsWith(".data"))
			return "application/zip";
		if (lower.endsWith(".apk"))
			return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	// ---------- road-view server ----------

	void serveVideoList(HttpExchange exchange, Map<String, String> params) throws IOException {
		String timestamp = params.get("timestamp");
		String auth = params.get("authstring");
		String key = System.getProperty("quanqiu.config.2", "");
		String expected = md5Hex("gtmobile" + (timestamp == null ? "" : timestamp) + key);
		if (timestamp == null || auth == null || !expected.equalsIgnoreCase(auth)) {
			sendXml(exchange, "<?xml version=\"1.0\" encoding=\"utf-8\"?><repo><error>auth</error></repo>");
			return;
		}
		String aid = params.get("aid");
		if (aid == null || !aid.matches("[0-9A-Za-z_]+")) {
			sendText(exchange, 404, "Not Found");
			return;
		}
		File file = new File(mDataDir, "RoadViewServer/videolist_" + aid + ".xml");
		if (!file.isFile()) {
			sendText(exchange, 404, "Not Found");
			return;
		}
		String text = new String(substitute(Files.readAllBytes(file.toPath())), StandardCharsets.UTF_8);
		text = text.replaceAll("(?s)<!--.*?-->", "");
		StringBuilder res = new StringBuilder();
		res.append("<?xml version=\"1.0\" encoding=\"utf-8\"?><repo><parambuf>");
		Matcher m = Pattern.compile("<info>.*?</info>", Pattern.DOTALL).matcher(text);
		while (m.find())
			res.append(m.group());
		res.append("</parambuf></repo>");
		sendXml(exchange, res.toString());
	}

	void serveNbPoints(HttpExchange exchange) throws IOException {
		File file = new File(mDataDir, "RoadViewServer/nbpoints.xml");
		if (!file.isFile()) {
			sendText(exchange, 404, "Not Found");
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		gzip.write(substitute(Files.readAllBytes(file.toPath())));
		gzip.close();
		String encoded = Base64.getEncoder().encodeToString(bytes.toByteArray());
		sendXml(exchange, "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap><ns:return>" + encoded + "</ns:return></soap>");
	}

	static String md5Hex(String in) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(in.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	// ---------- camera devices ----------

	void serveAxis(HttpExchange exchange, Map<String, String> params) throws IOException {
		String camera = params.get("camera");
		String move = params.get("move");
		if (camera == null || !camera.matches("[1-4]")) {
			sendText(exchange, 200, "Invalid camera parameter");
			return;
		}
		int dPan = 0, dTilt = 0;
		if ("left".equals(move))
			dPan = -1;
		else if ("right".equals(move))
			dPan = 1;
		else if ("up".equals(move))
			dTilt = 1;
		else if ("down".equals(move))
			dTilt = -1;
		else {
			sendText(exchange, 200, "Error: unknown move");
			return;
		}
		sendText(exchange, 200, moveCamera(hostOf(exchange) + " " + camera, dPan, dTilt));
	}

	void serveNph(HttpExchange exchange, Map<String, String> params) throws IOException {
		String dir = params.get("Direction");
		int dPan = 0, dTilt = 0;
		if ("PanLeft".equals(dir))
			dPan = -1;
		else if ("PanRight".equals(dir))
			dPan = 1;
		else if ("TiltUp".equals(dir))
			dTilt = 1;
		else if ("TiltDown".equals(dir))
			dTilt = -1;
		else {
			sendText(exchange, 200, "Error: unknown direction");
			return;
		}
		sendText(exchange, 200, moveCamera(hostOf(exchange) + " nph", dPan, dTilt));
	}

	String moveCamera(String key, int dPan, int dTilt) {
		synchronized (mCamPos) {
			int[] pos = mCamPos.get(key);
			if (pos == null) {
				pos = new int[] { 0, 0 };
				mCamPos.put(key, pos);
			}
			int pan = pos[0] + dPan;
			int tilt = pos[1] + dTilt;
			if (pan < POS_MIN || pan > POS_MAX)
				return "<HTML><B>Pan End</B></HTML>";
			if (tilt < POS_MIN || tilt > POS_MAX)
				return "<HTML><B>Tilt End</B></HTML>";
			pos[0] = pan;
			pos[1] = tilt;
			return "OK";
		}
	}

	static String hostOf(HttpExchange exchange) {
		String host = exchange.getRequestURI().getHost();
		if (host == null) {
			host = exchange.getRequestHeaders().getFirst("Host");
			if (host == null)
				host = "";
			int colon = host.lastIndexOf(':');
			if (colon > 0 && host.indexOf(']') < colon)
				host = host.substring(0, colon);
		}
		return host.toLowerCase();
	}

	// ---------- helpers ----------

	static Map<String, String> parseQuery(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null)
			return params;
		for (String pair : query.split("&")) {
			if (pair.length() == 0)
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				name = URLDecoder.decode(name, "UTF-8");
				value = URLDecoder.decode(value, "UTF-8");
			} catch (Exception e) {
			}
			if (!params.containsKey(name))
				params.put(name, value);
		}
		return params;
	}

	static void sendText(HttpExchange exchange, int code, String text) throws IOException {
		send(exchange, code, "text/html; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void sendXml(HttpExchange exchange, String text) throws IOException {
		send(exchange, 200, "text/xml; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange exchange, int code, String type, byte[] data) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
		exchange.sendResponseHeaders(code, head ? -1 : (data.length == 0 ? -1 : data.length));
		if (!head && data.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(data);
			out.close();
		}
	}

	public static void main(String[] args) throws IOException {
		int port = 0;
		if (args.length > 0)
			port = Integer.parseInt(args[0]);
		StandInServer server = start(port);
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
	}
}
