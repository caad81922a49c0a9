// Stand-in for the app's backend (index.php/<controller>/<action>), which can't be had: a small working server on
// this machine. It keeps its state in memory while it runs, starts from data.json beside this file, checks the
// time/encry_time signature UrlUtil adds (on the app's index.php paths), and answers each endpoint in the JSON shape
// the app parses. Each area's endpoints live in an *Api class here that registers its routes.
package backend;

import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.util.Md5Util;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

	/** One call: the query and form fields, and the uploaded files by field name. */
	public static class Request {
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public final Map<String, String> fileNames = new HashMap<String, String>();

		public String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	public interface Route {
		/** Returns the reply: a String as it is, anything else as JSON. */
		Object answer(Request req) throws Exception;
	}

	public static final Gson GSON = new Gson();
	/** The state: data.json as loaded, changed by the calls. */
	public final JsonObject data;
	/** Stored files (pictures of the data file and uploads), served under files/. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private final HttpServer http;
	private int nextId = 1000;

	public BackendServer(int port) throws IOException {
		data = JsonParser.parseReader(new InputStreamReader(BackendServer.class.getResourceAsStream("data.json"),
				StandardCharsets.UTF_8)).getAsJsonObject();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		HomeApi.register(this);
		YhkpApi.register(this);
		SosApi.register(this);
		NewsApi.register(this);
		AccountApi.register(this);
		QuizApi.register(this);
		WeiboApi.register(this);
		YjtsApi.register(this);
		GgtzApi.register(this);
		MessageApi.register(this);
	}

	public static BackendServer start(int port) throws IOException {
		BackendServer server = new BackendServer(port);
		server.http.start();
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	/** The root the app's UrlUtil is pointed at (its backend.root setting). */
	public String root() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/index.php/";
	}

	/** The address of a stored file: names in the data file are relative to files/. */
	public String fileUrl(String name) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/files/" + name;
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	public JsonArray list(String name) {
		if (!data.has(name)) {
			data.add(name, new JsonArray());
		}
		return data.getAsJsonArray(name);
	}

	/** The first object of a list whose field has the value, or null. */
	public JsonObject find(String list, String field, String value) {
		for (JsonElement e : list(list)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	public static JsonObject reply(Object result, Object data) {
		JsonObject o = new JsonObject();
		o.addProperty("result", String.valueOf(result));
		o.add("data", GSON.toJsonTree(data));
		return o;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int status = 200;
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
				body = files.get(path.substring(7));
				type = "application/octet-stream";
			} else if (path.startsWith("/files/") && BackendServer.class.getResource("files/" + path.substring(7)) != null) {
				body = readAll(BackendServer.class.getResourceAsStream("files/" + path.substring(7)));
				type = "application/octet-stream";
			} else {
				Request req = parse(ex);
				Route route = routes.get(path.replaceFirst("^/index.php/", ""));
				Object out;
				if (route == null) {
					status = 404;
					out = reply(0, "no such endpoint");
				} else if (path.startsWith("/index.php/") && !Md5Util.getMD5Str(req.get("time") + Constant.interface_KEY).equals(req.get("encry_time"))) {
					status = 403;
					out = reply(0, "bad signature");
				} else {
					synchronized (this) {
						out = route.answer(req);
					}
				}
				body = (out instanceof String ? (String) out : GSON.toJson(out)).getBytes(StandardCharsets.UTF_8);
				if (out instanceof String && ((String) out).startsWith("<!DOCTYPE html>")) {
					type = "text/html; charset=utf-8";
				}
			}
		} catch (Exception e) {
			status = 500;
			body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static Request parse(HttpExchange ex) throws IOException {
		Request req = new Request();
		decodeForm(ex.getRequestURI().getRawQuery(), req.params);
		byte[] body = readAll(ex.getRequestBody());
		String contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (contentType != null && contentType.startsWith("multipart/form-data")) {
			parseMultipart(body, contentType.replaceFirst(".*boundary=", "").replace("\"", ""), req);
		} else {
			decodeForm(new String(body, StandardCharsets.UTF_8), req.params);
		}
		return req;
	}

	private static void decodeForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
			if (file.find()) {
				req.files.put(name.group(1), bytes);
				req.fileNames.put(name.group(1), file.group(1));
			} else {
				req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** Starts the server on the port given (8119 by default) until the process ends. */
	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8119);
		System.out.println("backend at " + server.root());
	}
}
