/*
 * Stand-in for the content delivery service and the sign-in/entitlement service, which cannot be had.
 * It computes every answer from the files under stubs/content, stubs/users.json and the request, following
 * the contract in tools/PROTOCOL.md. Test source; uses only the JDK HttpServer and Jackson core streaming.
 */
package stubserver;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Routes GET requests under /content/ by path segments to one of four answers: an entity
 * descriptor, one page of a collection's elements, an article's product ids, or a raw file.
 * Requests under /auth/ go to sign-in, entitlement and offer lookups. Handlers signal any answer
 * other than 200 by throwing Status, which serve turns into a bodiless reply; any other exception
 * becomes a 500. A descriptor is the stored JSON with entity members, a version (the first 12 hex
 * digits of the file's SHA-1) and self and latestVersion links added. reply answers 304 when
 * If-Modified-Since is at or after the file's modification second, and sends back a single
 * concrete Accept value as the Content-Type. Tokens are derived from the user's name and password,
 * so no session state is kept, and every offer carries the one fixed price.
 */
public class StubServer {
	private static final List<String> TYPES = Arrays.asList("publication", "collection", "layout", "cardTemplate",
			"article", "banner", "dynamicBanner", "sharedResource");
	private static final int PAGE_SIZE = 3;
	private static final String PRICE = "US$ 1.99";
	private static final DateTimeFormatter HTTP_DATE = DateTimeFormatter
			.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
	private static final JsonFactory JSON = new JsonFactory();

	private final HttpServer _server;
	private final ExecutorService _executor;
	private final File _contentDir;
	private final File _usersFile;
	private volatile boolean _stopped;

	/** An answer other than 200, thrown from the request handlers. */
	private static class Status extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Status(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	private StubServer(HttpServer server, ExecutorService executor, File stubsDir) {
		_server = server;
		_executor = executor;
		_contentDir = new File(stubsDir, "content");
		_usersFile = new File(stubsDir, "users.json");
	}

	/** Binds 127.0.0.1:port, serves from stubsDir on daemon threads and returns at once. */
	public static StubServer start(int port, File stubsDir) {
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
			ExecutorService executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			final StubServer stub = new StubServer(server, executor, stubsDir);
			server.setExecutor(executor);
			server.createContext("/content/", ex -> stub.serve(ex, true));
			server.createContext("/auth/", ex -> stub.serve(ex, false));
			// the dispatcher thread inherits the daemon flag of the thread that starts the server
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			return stub;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		_stopped = true;
		_server.stop(0);
		_executor.shutdownNow();
	}

	public static void main(String[] args) throws InterruptedException {
		start(18080, new File("stubs"));
		System.out.println("Stub server on http://127.0.0.1:18080/ serving " + new File("stubs").getAbsolutePath());
		Thread.currentThread().join();
	}

	private void serve(HttpExchange ex, boolean content) throws IOException {
		try {
			if (content) {
				content(ex);
			} else {
				auth(ex);
			}
		} catch (Status s) {
			ex.getResponseHeaders().set("Date", HTTP_DATE.format(Instant.now()));
			ex.sendResponseHeaders(s.code, -1);
		} catch (Exception e) {
			if (!_stopped) {
				e.printStackTrace();
			}
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (IOException ignored) {
				// the answer had begun, or the client is gone
			}
		} finally {
			ex.close();
		}
	}

	// ---- content service ----

	private void content(HttpExchange ex) throws IOException {
		if (!"GET".equals(ex.getRequestMethod())) {
			throw new Status(405);
		}
		List<String> segs = new ArrayList<>();
		for (String s : ex.getRequestURI().getRawPath().substring("/content/".length()).split("/")) {
			segs.add(segment(s));
		}
		if (segs.size() < 2 || !TYPES.contains(segs.get(0))) {
			throw new Status(404);
		}
		String type = segs.get(0), name = segs.get(1);
		if (segs.size() == 2) {
			File file = file(type + "/" + name + ".json");
			Map<String, Object> d = descriptor(type, name);
			reply(ex, toJson(d), file.lastModified(), (String) d.get("version"), "application/json");
		} else if (segs.size() == 3 && type.equals("collection") && segs.get(2).equals("elements")) {
			elements(ex, name);
		} else if (segs.size() == 3 && type.equals("article") && segs.get(2).equals("productIds")) {
			File file = file(type + "/" + name + ".json");
			Map<String, Object> d = descriptor(type, name);
			Object ids = d.get("productIds");
			Map<String, Object> answer = new LinkedHashMap<>();
			answer.put("productIds", ids instanceof List ? ids : Collections.emptyList());
			reply(ex, toJson(answer), file.lastModified(), (String) d.get("version"), "application/json");
		} else {
			File file = file(String.join("/", segs));
			byte[] bytes = Files.readAllBytes(file.toPath());
			reply(ex, bytes, file.lastModified(), version(bytes), typeOf(file.getName()));
		}
	}

	private void elements(HttpExchange ex, String name) throws IOException {
		File file = file("collection/" + name + ".json");
		byte[] bytes = Files.readAllBytes(file.toPath());
		Object hrefs = map(parse(bytes)).get("elementHrefs");
		List<?> all = hrefs instanceof List ? (List<?>) hrefs : Collections.emptyList();
		int page;
		try {
			List<String> pageValues = query(ex.getRequestURI().getRawQuery()).get("page");
			page = pageValues == null ? 0 : Integer.parseInt(pageValues.get(0));
		} catch (NumberFormatException e) {
			throw new Status(400);
		}
		if (page < 0) {
			throw new Status(400);
		}
		long modified = file.lastModified();
		List<Object> elements = new ArrayList<>();
		for (int i = page * PAGE_SIZE; i < Math.min(all.size(), (page + 1) * PAGE_SIZE); i++) {
			String[] parts = String.valueOf(all.get(i)).split("/");
			if (parts.length != 2) {
				throw new IllegalStateException("Bad element href " + all.get(i) + " in collection " + name);
			}
			String type = segment(parts[0]), element = segment(parts[1]);
			modified = Math.max(modified, file(type + "/" + element + ".json").lastModified());
			elements.add(descriptor(type, element));
		}
		Map<String, Object> answer = new LinkedHashMap<>();
		answer.put("totalNumberOfItems", all.size());
		answer.put("page", page);
		answer.put("contentElements", elements);
		Map<String, Object> links = new LinkedHashMap<>();
		if ((page + 1) * PAGE_SIZE < all.size()) {
			links.put("next", href("collection/" + name + "/elements?page=" + (page + 1)));
		}
		answer.put("_links", links);
		reply(ex, toJson(answer), modified, version(bytes), "application/json");
	}

	/** The descriptor served at {@code <type>/<name>}: the file's object with the server's members added. */
	private Map<String, Object> descriptor(String type, String name) throws IOException {
		byte[] bytes = Files.readAllBytes(file(type + "/" + name + ".json").toPath());
		Map<String, Object> d = map(parse(bytes));
		String version = version(bytes);
		d.putIfAbsent("entityType", type);
		d.putIfAbsent("entityName", name);
		d.putIfAbsent("entityId", type + "/" + name);
		d.put("version", version);
		Object hrefs = d.remove("elementHrefs");
		if (hrefs instanceof List) {
			Map<String, Object> elements = d.get("elements") instanceof Map ? map(d.get("elements")) : new LinkedHashMap<>();
			elements.put("totalNumberOfItems", ((List<?>) hrefs).size());
			d.put("elements", elements);
		}
		Map<String, Object> links = d.get("_links") instanceof Map ? map(d.get("_links")) : new LinkedHashMap<>();
		links.put("self", href(type + "/" + name + ";version=" + version));
		links.put("latestVersion", href(type + "/" + name));
		d.put("_links", links);
		return d;
	}

	private void reply(HttpExchange ex, byte[] body, long modifiedMillis, String version, String plainType)
			throws IOException {
		long modified = modifiedMillis / 1000;
		String since = ex.getRequestHeaders().getFirst("If-Modified-Since");
		boolean notModified = false;
		if (since != null) {
			try {
				notModified = ZonedDateTime.parse(since.trim(), DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond() >= modified;
			} catch (RuntimeException e) {
				// an unreadable date is ignored, as HTTP says
			}
		}
		String accept = ex.getRequestHeaders().getFirst("Accept");
		boolean echo = accept != null && !accept.trim().isEmpty() && !accept.contains(",") && !accept.contains("*");
		long now = System.currentTimeMillis();
		com.sun.net.httpserver.Headers h = ex.getResponseHeaders();
		h.set("Date", HTTP_DATE.format(Instant.ofEpochMilli(now)));
		h.set("Last-Modified", HTTP_DATE.format(Instant.ofEpochSecond(modified)));
		if (notModified) {
			ex.sendResponseHeaders(304, -1);
			return;
		}
		h.set("Content-Type", echo ? accept : plainType);
		h.set("x-dps-edgeauth-token", "tok-" + version);
		h.set("x-dps-edgeauth-expires-at", String.valueOf(now / 1000 + 3600));
		h.set("x-dps-edgeauth-scope", "/content/");
		send(ex, body);
	}

	private File file(String relative) {
		File f = new File(_contentDir, relative);
		if (!f.isFile()) {
			throw new Status(404);
		}
		return f;
	}

	/** A decoded path segment without its ";..." parameters; "", "." and ".." are refused. */
	private static String segment(String raw) {
		int semicolon = raw.indexOf(';');
		String s = decode(semicolon < 0 ? raw : raw.substring(0, semicolon));
		if (s.isEmpty() || s.equals(".") || s.equals("..") || s.contains("/") || s.contains("\\")) {
			throw new Status(404);
		}
		return s;
	}

	private static String typeOf(String fileName) {
		String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		switch (ext) {
			case "json": return "application/json";
			case "html": return "text/html";
			case "css": return "text/css";
			case "js": return "application/javascript";
			case "png": return "image/png";
			default: return "application/octet-stream";
		}
	}

	// ---- sign-in / entitlement service ----

	private void auth(HttpExchange ex) throws IOException {
		String op = ex.getRequestURI().getRawPath().substring("/auth/".length());
		Map<String, Object> answer = new LinkedHashMap<>();
		if (op.equals("signin")) {
			if (!"POST".equals(ex.getRequestMethod())) {
				throw new Status(405);
			}
			Map<String, List<String>> form = query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
			String user = first(form, "authId"), password = first(form, "password");
			if (user.isEmpty() || password.isEmpty()) {
				throw new Status(400);
			}
			for (Object u : users()) {
				Map<String, Object> entry = map(u);
				if (user.equals(entry.get("user")) && password.equals(entry.get("password"))) {
					answer.put("authToken", token(entry));
					sendJson(ex, answer);
					return;
				}
			}
			throw new Status(401);
		}
		if (!"GET".equals(ex.getRequestMethod())) {
			throw new Status(405);
		}
		List<String> asked = query(ex.getRequestURI().getRawQuery()).get("productId");
		if (asked == null) {
			asked = Collections.emptyList();
		}
		if (op.equals("entitlements")) {
			String authorization = ex.getRequestHeaders().getFirst("Authorization");
			List<?> held = Collections.emptyList();
			for (Object u : users()) {
				Map<String, Object> entry = map(u);
				if (authorization != null && authorization.trim().equals("Bearer " + token(entry))
						&& entry.get("productIds") instanceof List) {
					held = (List<?>) entry.get("productIds");
				}
			}
			List<String> entitlements = new ArrayList<>();
			for (String id : asked) {
				if (held.contains(id) && !entitlements.contains(id)) {
					entitlements.add(id);
				}
			}
			answer.put("entitlements", entitlements);
		} else if (op.equals("offers")) {
			List<Object> offers = new ArrayList<>();
			for (String id : asked) {
				Map<String, Object> offer = new LinkedHashMap<>();
				offer.put("productId", id);
				offer.put("price", PRICE);
				offers.add(offer);
			}
			answer.put("offers", offers);
		} else {
			throw new Status(404);
		}
		sendJson(ex, answer);
	}

	private List<?> users() throws IOException {
		Object users = parse(Files.readAllBytes(_usersFile.toPath()));
		return users instanceof List ? (List<?>) users : Collections.emptyList();
	}

	/** A user's token: derived from the user's name and password, so it is checked without any state. */
	private static String token(Map<String, Object> user) {
		return "auth-" + sha1(user.get("user") + "\n" + user.get("password")).substring(0, 24);
	}

	private static String first(Map<String, List<String>> form, String key) {
		List<String> values = form.get(key);
		return values == null || values.isEmpty() ? "" : values.get(0).trim();
	}

	// ---- helpers ----

	private static void sendJson(HttpExchange ex, Object value) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.getResponseHeaders().set("Date", HTTP_DATE.format(Instant.now()));
		send(ex, toJson(value));
	}

	private static void send(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, List<String>> query(String raw) {
		Map<String, List<String>> result = new LinkedHashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				if (!pair.isEmpty()) {
					int eq = pair.indexOf('=');
					String key = decode(eq < 0 ? pair : pair.substring(0, eq));
					result.computeIfAbsent(key, k -> new ArrayList<>()).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
				}
			}
		}
		return result;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IOException | IllegalArgumentException e) {
			throw new Status(400);
		}
	}

	private static Map<String, Object> href(String href) {
		return Collections.<String, Object>singletonMap("href", href);
	}

	/** First 12 hex digits of the SHA-1 of the bytes. */
	private static String version(byte[] bytes) {
		return hex(bytes).substring(0, 12);
	}

	private static String sha1(String s) {
		return hex(s.getBytes(StandardCharsets.UTF_8));
	}

	private static String hex(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> map(Object o) {
		if (!(o instanceof Map)) {
			throw new IllegalStateException("JSON object expected");
		}
		return (Map<String, Object>) o;
	}

	private static Object parse(byte[] bytes) throws IOException {
		try (JsonParser p = JSON.createParser(bytes)) {
			p.nextToken();
			return read(p);
		}
	}

	private static Object read(JsonParser p) throws IOException {
		JsonToken t = p.currentToken();
		if (t == JsonToken.START_OBJECT) {
			Map<String, Object> m = new LinkedHashMap<>();
			while (p.nextToken() == JsonToken.FIELD_NAME) {
				String key = p.currentName();
				p.nextToken();
				m.put(key, read(p));
			}
			return m;
		} else if (t == JsonToken.START_ARRAY) {
			List<Object> l = new ArrayList<>();
			while (p.nextToken() != JsonToken.END_ARRAY) {
				l.add(read(p));
			}
			return l;
		} else if (t == JsonToken.VALUE_STRING) {
			return p.getText();
		} else if (t == JsonToken.VALUE_NUMBER_INT || t == JsonToken.VALUE_NUMBER_FLOAT) {
			return p.getNumberValue();
		} else if (t == JsonToken.VALUE_TRUE || t == JsonToken.VALUE_FALSE) {
			return p.getBooleanValue();
		} else if (t == JsonToken.VALUE_NULL) {
			return null;
		}
		throw new IOException("Unexpected JSON token " + t);
	}

	private static byte[] toJson(Object value) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (JsonGenerator g = JSON.createGenerator(out)) {
			write(g, value);
		}
		return out.toByteArray();
	}

	private static void write(JsonGenerator g, Object o) throws IOException {
		if (o instanceof Map) {
			g.writeStartObject();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				g.writeFieldName(String.valueOf(e.getKey()));
				write(g, e.getValue());
			}
			g.writeEndObject();
		} else if (o instanceof List) {
			g.writeStartArray();
			for (Object item : (List<?>) o) {
				write(g, item);
			}
			g.writeEndArray();
		} else if (o instanceof Number) {
			g.writeNumber(o.toString());
		} else if (o instanceof Boolean) {
			g.writeBoolean((Boolean) o);
		} else if (o == null) {
			g.writeNull();
		} else {
			g.writeString(o.toString());
		}
	}
}
