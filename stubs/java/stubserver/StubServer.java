/*
 * Replacement for the app's backend, which can't be had. A small HTTP server on the JDK's own
 * com.sun.net.httpserver, listening on 127.0.0.1, that answers the requests the app makes (shop,
 * content, reviews, account, messages, cloud sync) and serves its files (books, images, the app
 * update, web pages), all computed from the data set under stubs/data. Sign-in is a plain stand-in;
 * the licence server (2/activate) always refuses and payments always stay unpaid.
 */
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StubServer {
	public static final int PORT = 8765;

	private static HttpServer server;
	static String base;
	static File dataDir;
	static JSONObject shop, contents, users, messages;

	/** Starts the server on the given port (default 8765) and the data set in stubs/data (or the second argument). */
	public static void main(String[] args) throws IOException {
		if (args.length > 1)
			System.setProperty("stubserver.data", args[1]);
		start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
		System.out.println("Replacement server listening on " + base);
	}

	public static synchronized void start(int port) throws IOException {
		dataDir = new File(System.getProperty("stubserver.data", "stubs/data"));
		shop = load("shop.json");
		contents = load("contents.json");
		users = load("users.json");
		messages = load("messages.json");
		base = "http://127.0.0.1:" + port;
		Account.reset();
		Media.reset();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", StubServer::handle);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	private static JSONObject load(String name) throws IOException {
		try {
			return new JSONObject(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(name + ": " + e.getMessage());
		}
	}

	/** An error reply: status and the message sent as JSON "msg". */
	static final class Fail extends RuntimeException {
		final int status;

		Fail(int status, String msg) {
			super(msg);
			this.status = status;
		}
	}

	/** One API request: path after "/api/", decoded query values, JSON body, the user of the ticket and the reply's headers. */
	static final class Req {
		final String method, path;
		final Map<String, List<String>> query = new HashMap<>();
		final JSONObject body;
		final String ticket;
		final JSONObject user;
		final Headers out;

		Req(HttpExchange ex, String path, String body) throws JSONException {
			method = ex.getRequestMethod();
			out = ex.getResponseHeaders();
			this.path = path;
			parseQuery(ex.getRequestURI().getRawQuery(), query);
			this.body = body.trim().isEmpty() ? new JSONObject() : new JSONObject(body);
			String t = ex.getRequestHeaders().getFirst("ticket");
			ticket = t == null ? "" : t;
			user = Account.userOfTicket(ticket);
		}

		boolean has(String key) {
			return query.containsKey(key);
		}

		String get(String key) {
			List<String> v = query.get(key);
			return v == null ? "" : v.get(0);
		}

		List<String> all(String key) {
			List<String> v = query.get(key);
			return v == null ? new ArrayList<>() : v;
		}

		int num(String key, int def) {
			String v = get(key);
			return v.isEmpty() ? def : Integer.parseInt(v.trim());
		}

		/** The signed-in user; 401 when the ticket is missing or unknown. */
		JSONObject needUser() throws JSONException {
			if (user == null)
				throw new Fail(401, ticket.isEmpty() ? "ابتدا وارد شوید" : "نشست شما معتبر نیست، دوباره وارد شوید");
			return user;
		}

		/** The user of the ticket, or null when none was sent; 401 for an unknown ticket. */
		JSONObject optUser() throws JSONException {
			return ticket.isEmpty() ? null : needUser();
		}
	}

	/** Adds each "key=value" of a raw query, percent-decoded as UTF-8 ('+' stays as it is), to the map. */
	static void parseQuery(String raw, Map<String, List<String>> query) {
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				if (!k.isEmpty())
					query.computeIfAbsent(decode(k), x -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
	}

	static String decode(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	static JSONObject reply(String msg, Object data) throws JSONException {
		return new JSONObject().put("msg", msg).put("data", data);
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] in = readAll(ex.getRequestBody());
			if (ex.getRequestHeaders().getFirst("session_id") == null)
				ex.getResponseHeaders().set("session_id", UUID.randomUUID().toString());
			if (path.startsWith("/api/")) {
				Object out;
				synchronized (StubServer.class) {
					out = route(new Req(ex, path.substring(5), new String(in, StandardCharsets.UTF_8)));
				}
				if (out instanceof String)
					send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
				else
					send(ex, 200, "application/json", out.toString().getBytes(StandardCharsets.UTF_8));
			} else
				Media.serve(ex, path, new String(in, StandardCharsets.UTF_8));
		} catch (Fail f) {
			sendError(ex, f.status, f.getMessage());
		} catch (JSONException | RuntimeException e) {
			sendError(ex, 400, "درخواست نامعتبر: " + e.getMessage());
		} finally {
			ex.close();
		}
	}

	private static Object route(Req r) throws JSONException {
		switch (r.path) {
			case "1/viewer":
				if (r.num("id", 0) != shop.getInt("viewer_id"))
					throw new Fail(404, "بیننده یافت نشد");
				return reply("", new JSONObject().put("shop_id", shop.getString("shop_id")));
			case "2/shop":
			case "1/shop":
			case "1/content":
			case "1/my_content":
			case "1/tag":
			case "1/review":
			case "1/rate":
				return Catalog.handle(r);
			default:
				return Account.handle(r);
		}
	}

	static void sendError(HttpExchange ex, int status, String msg) throws IOException {
		send(ex, status, "application/json", ("{\"msg\":" + JSONObject.quote(msg) + ",\"data\":\"\"}").getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** The element of the array whose "id" (or the given key) equals the value, or null. */
	static JSONObject find(JSONArray array, String key, long value) throws JSONException {
		for (int i = 0; i < array.length(); i++)
			if (array.getJSONObject(i).optLong(key, Long.MIN_VALUE) == value)
				return array.getJSONObject(i);
		return null;
	}

	static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> result = new ArrayList<>();
		for (int i = 0; i < array.length(); i++)
			result.add(array.getJSONObject(i));
		return result;
	}
}
