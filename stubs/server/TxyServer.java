/*
 * Stand-in for the school's server, which can't be had here: its SOAP web service
 * (/zk-ws/service/commonService), its upload servlets (/zk-ws/uploadGrow, /zk-ws/uploadFood,
 * /zk-ws/uploadInfo) and its file folder (/zk-ws/files/...: avatars, pictures, pages).
 * JDK only (com.sun.net.httpserver), bound to 127.0.0.1.
 *
 * Run from the project root:   java stubs/server/TxyServer.java [port] [data folder]
 * (defaults 8051 and stubs/server/data), then start the app with -Dtxy.server=http://127.0.0.1:8051.
 * Once it accepts connections it prints one line: "TxyServer listening on http://127.0.0.1:<port>"
 * (port 0 takes a free port, which that line names). Tests run it as a separate process on a copy
 * of the data folder, since uploads are written into the folder it is given.
 *
 * Data folder: txy.json (the seed rows), files/ (served under /zk-ws/files/), uploads/ (one JSON
 * line per uploaded record: grow.jsonl, food.jsonl, info.jsonl, menu.jsonl; read back at start).
 * Uploaded files go to files/<grow|food|info>/<record CUID>/<name>, so they are served too.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class TxyServer {

	static final String[] FOOD = { "CUID", "FLAVOR", "NAME", "TYPE", "NUTRITION", "TOPPINGS", "DESCRIPTION" };
	static final String[] CAMERA = { "DEVICE_ID", "DEVICE_TYPE", "DESCRIPTION", "TENANT_ID", "SCHOOL_ID", "DEV_NAME",
			"ADDRESS", "VAL_CODE", "AM_START_TIME", "AM_END_TIME", "PM_START_TIME", "PM_END_TIME" };
	static final String[] KINDS = { "grow", "food", "info", "menu" };

	static Path files, uploads;
	static Map<String, Object> seed;
	static final Map<String, List<Map<String, Object>>> state = new LinkedHashMap<>();
	static final AtomicInteger seq = new AtomicInteger();

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8051;
		Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data").toAbsolutePath().normalize();
		files = data.resolve("files");
		uploads = data.resolve("uploads");
		seed = (Map<String, Object>) Json.parse(Files.readString(data.resolve("txy.json")));
		for (String kind : KINDS) {
			List<Map<String, Object>> records = new ArrayList<>();
			Path log = uploads.resolve(kind + ".jsonl");
			if (Files.exists(log))
				for (String line : Files.readAllLines(log))
					if (!line.isBlank()) records.add((Map<String, Object>) Json.parse(line));
			state.put(kind, records);
		}

		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		route(server, "/zk-ws/service/commonService", "text/xml; charset=utf-8", TxyServer::soap);
		route(server, "/zk-ws/uploadGrow", "text/plain; charset=utf-8", (type, body) -> {
			upload("grow", type, body, "gcontent", "flag");
			return "upload file complete";
		});
		route(server, "/zk-ws/uploadFood", "text/plain; charset=utf-8", (type, body) -> {
			upload("food", type, body, "name");
			return "upload file complete";
		});
		route(server, "/zk-ws/uploadInfo", "text/plain; charset=utf-8", (type, body) -> {
			upload("info", type, body, "info_title");
			return "success:send txyInfo success";
		});
		server.createContext("/zk-ws/files/", TxyServer::file);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		System.out.println("TxyServer listening on http://127.0.0.1:" + server.getAddress().getPort());
		System.out.flush();
	}

	// ---- HTTP -------------------------------------------------------------------------------

	interface Action {
		String run(String contentType, byte[] body) throws Exception;
	}

	/** A POST endpoint. Failures: the web service answers 500 (the client then gets null), an
	 * upload answers 200 "upload failed" (the app shows its failure toast). */
	static void route(HttpServer server, String path, String answerType, Action action) {
		server.createContext(path, ex -> {
			int status = 200;
			String answer;
			try {
				if (!ex.getRequestURI().getPath().equals(path) || !"POST".equals(ex.getRequestMethod())) {
					status = 404;
					answer = "not found";
				} else {
					answer = action.run(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
				}
			} catch (Exception e) {
				System.err.println("TxyServer: " + path + ": " + e);
				boolean soap = path.endsWith("commonService");
				status = soap ? 500 : 200;
				answer = soap ? envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
						+ xml(String.valueOf(e.getMessage())) + "</faultstring></soap:Fault>") : "upload failed";
			}
			send(ex, status, answerType, answer.getBytes(StandardCharsets.UTF_8));
		});
	}

	/** GET /zk-ws/files/<path>: the file under <data>/files, 404 when missing or outside it. */
	static void file(HttpExchange ex) throws IOException {
		Path f = files.resolve(ex.getRequestURI().getPath().substring("/zk-ws/files/".length())).normalize();
		if (!"GET".equals(ex.getRequestMethod()) || !f.startsWith(files) || !Files.isRegularFile(f)) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] b = Files.readAllBytes(f);
		String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b)); // by content first
		if (type == null) type = URLConnection.guessContentTypeFromName(f.getFileName().toString());
		if (type == null) type = "application/octet-stream";
		send(ex, 200, type.startsWith("text/") ? type + "; charset=utf-8" : type, b);
	}

	static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	// ---- SOAP web service -------------------------------------------------------------------

	static String soap(String type, byte[] body) throws IOException {
		String request = new String(body, StandardCharsets.UTF_8);
		String service = arg(request, "arg0"), method = arg(request, "arg1"), params = arg(request, "arg2");
		if (service == null || method == null) throw new IllegalArgumentException("no arg0/arg1 in the request");
		Map<String, Object> p = params == null || params.isBlank() ? new LinkedHashMap<>()
				: (Map<String, Object>) Json.parse(params);
		return envelope("<ns2:commonServiceResponse xmlns:ns2=\"http://service.ws.zk/\"><return>"
				+ xml(Json.write(service(service + "/" + method, p))) + "</return></ns2:commonServiceResponse>");
	}

	static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + body + "</soap:Body></soap:Envelope>";
	}

	/** The text of element <name> (any namespace prefix), XML entities resolved; null when absent. */
	static String arg(String request, String name) {
		Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + name + "(?:\\s[^>]*)?(?:/>|>(.*?)</(?:[\\w.-]+:)?" + name + "\\s*>)",
				Pattern.DOTALL).matcher(request);
		if (!m.find()) return null;
		String text = m.group(1) == null ? "" : m.group(1);
		Matcher e = Pattern.compile("&(#x[0-9a-fA-F]+|#[0-9]+|lt|gt|amp|quot|apos);").matcher(text);
		StringBuilder b = new StringBuilder();
		while (e.find()) {
			String n = e.group(1);
			String c = n.startsWith("#x") ? Character.toString(Integer.parseInt(n.substring(2), 16))
					: n.startsWith("#") ? Character.toString(Integer.parseInt(n.substring(1)))
					: Map.of("lt", "<", "gt", ">", "amp", "&", "quot", "\"", "apos", "'").get(n);
			e.appendReplacement(b, Matcher.quoteReplacement(c));
		}
		return e.appendTail(b).toString();
	}

	static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Map<String, Object> service(String name, Map<String, Object> p) throws IOException {
		Map<String, Object> r = rec("returnCode", "000");
		switch (name) {
		case "TxyRecipe/selectDineTypeService":
			r.put("selectRecipe", pick(where(seed("dineTypes"), "SCHOOL_ID", s(p, "school_id")), "CUID", "CODE", "DESCRIPTION"));
			break;
		case "TxyRecipe/selectFoodService": {
			List<Map<String, Object>> all = new ArrayList<>(seed("recipes"));
			for (Map<String, Object> f : records("food")) // uploaded through uploadFood
				all.add(rec("CUID", f.get("CUID"), "FLAVOR", s(f, "flavor"), "NAME", s(f, "name"), "TYPE", s(f, "type"),
						"NUTRITION", s(f, "nutrition"), "TOPPINGS", s(f, "toppings"), "DESCRIPTION", s(f, "description"),
						"SCHOOL_ID", s(f, "school_id")));
			r.put("selectRecipe", pick(where(all, "SCHOOL_ID", s(p, "school_id")), FOOD));
			break;
		}
		case "TxyRecipe/addRecipeService":
			if (s(p, "date").isEmpty() || s(p, "dine_type").isEmpty() || s(p, "food_cuids").isEmpty()) {
				r.put("returnCode", "001");
				break;
			}
			Map<String, Object> menu = rec("CUID", newId("menu"), "CREATE_TIME", now());
			menu.putAll(p);
			store("menu", menu);
			break;
		case "TxyCommon/listSchoolCamerasService": {
			String school = s(p, "schoolId");
			r.put("listSchoolCameras", pick(where(seed("cameras"), "SCHOOL_ID", school), CAMERA));
			Object token = ((Map<String, Object>) seed.get("tokens")).get(school);
			if (token != null)
				r.put("tokenDetail", List.of(rec("TOKEN_JSON", Json.write(rec("result", rec("data", rec("accessToken", token)))))));
			break;
		}
		case "txyStudentInfo/selectStudentInfoService":
			studentInfo(s(p, "snumber"), s(p, "childorg"), r);
			break;
		default:
			r.put("returnCode", "999");
		}
		return r;
	}

	/** The child's basic info, its seed growth entries and every uploaded circle post that reaches
	 * it (entry SNAME = the child's name, as in the seed rows), newest first, with their pictures. */
	static void studentInfo(String snumber, String childorg, Map<String, Object> r) {
		List<Map<String, Object>> children = where(where(seed("children"), "SNUMBER", snumber), "CHILDORG", childorg);
		List<Map<String, Object>> entries = new ArrayList<>(where(where(seed("growth"), "SNUMBER", snumber), "CHILDORG", childorg));
		List<Object> cuids = new ArrayList<>();
		for (Map<String, Object> g : entries) cuids.add(g.get("CUID"));
		List<Map<String, Object>> pics = new ArrayList<>();
		for (Map<String, Object> pic : seed("growthPics"))
			if (cuids.contains(pic.get("TABLE_ID"))) pics.add(pic);
		for (Map<String, Object> child : children)
			for (Map<String, Object> post : records("grow")) {
				if (!reaches(post, child)) continue;
				entries.add(rec("CUID", post.get("CUID"), "CREATE_USER", s(post, "createuser"), "SNAME", child.get("SNAME"),
						"CONTENT", s(post, "gcontent").replace("@#@#@", ";"), "CREATE_TIME", post.get("CREATE_TIME")));
				for (Object path : (List<Object>) post.get("files"))
					pics.add(rec("TABLE_ID", post.get("CUID"), "FILE_PATH", path, "DES2", ""));
			}
		entries.sort(Comparator.comparing((Map<String, Object> g) -> s(g, "CREATE_TIME")).reversed());
		r.put("selectStudentBasicInfo", pick(children, "SNUMBER", "CHILDORG", "SNAME"));
		r.put("selectStudentGrowingInfo", pick(entries, "CUID", "CREATE_USER", "SNAME", "CONTENT", "CREATE_TIME"));
		r.put("selectGrowingPic", pick(pics, "TABLE_ID", "FILE_PATH", "DES2"));
		r.put("selectStudentHealthInfo", new ArrayList<>());
	}

	/** flag 1: the whole tenant; 2: the listed classes (calssid); 3: the listed SNUMBER_CHILDORG pairs. */
	static boolean reaches(Map<String, Object> post, Map<String, Object> child) {
		switch (s(post, "flag")) {
		case "1": return s(post, "tenantid").equals(s(child, "TENANT_ID"));
		case "2": return csv(s(post, "calssid")).contains(s(child, "CHILDORG"));
		case "3": return csv(s(post, "ofusernames")).contains(s(child, "SNUMBER") + "_" + s(child, "CHILDORG"));
		default: return false;
		}
	}

	// ---- uploads ----------------------------------------------------------------------------

	record Part(String name, String filename, byte[] data) {
		String text() { return new String(data, StandardCharsets.UTF_8); }
	}

	/** Stores one multipart upload: its text fields verbatim plus CUID, CREATE_TIME and "files"
	 * (paths under files/<kind>/). loopj sends the InputStream gcontent as a file part: read as text. */
	static Map<String, Object> upload(String kind, String type, byte[] body, String... required) throws IOException {
		List<Part> parts = multipart(type, body);
		String cuid = newId(kind);
		Map<String, Object> rec = rec("CUID", cuid, "CREATE_TIME", now());
		for (Part part : parts)
			if (part.filename() == null || part.name().equals("gcontent")) rec.put(part.name(), part.text());
		for (String field : required)
			if (s(rec, field).isEmpty()) throw new IllegalArgumentException("missing " + field);
		List<Object> saved = new ArrayList<>();
		for (Part part : parts) {
			if (part.filename() == null || part.name().equals("gcontent")) continue;
			// fileN is saved under its filenameN (the picture's original name) when one was sent
			String name = part.name().startsWith("file") ? s(rec, "filename" + part.name().substring(4)) : "";
			name = (name.isEmpty() ? part.filename() : name).replaceAll(".*[/\\\\]", "");
			if (name.isEmpty() || name.equals(".") || name.equals("..")) name = part.name() + ".jpg";
			if (saved.contains(cuid + "/" + name)) name = part.name() + "_" + name;
			Path to = files.resolve(kind).resolve(cuid).resolve(name);
			Files.createDirectories(to.getParent());
			Files.write(to, part.data());
			saved.add(cuid + "/" + name);
		}
		rec.put("files", saved);
		store(kind, rec);
		return rec;
	}

	static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\""), FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** multipart/form-data: the parts that carry a Content-Disposition name, bytes kept. */
	static List<Part> multipart(String type, byte[] body) {
		String t = type == null ? "" : type;
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(t);
		if (!t.toLowerCase().startsWith("multipart/form-data") || !b.find())
			throw new IllegalArgumentException("not multipart/form-data");
		byte[] delim = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] all = new byte[body.length + 2];
		all[0] = '\r';
		all[1] = '\n';
		System.arraycopy(body, 0, all, 2, body.length);
		List<Part> parts = new ArrayList<>();
		for (int at = indexOf(all, delim, 0); at >= 0;) {
			int start = at + delim.length;
			if (start + 1 < all.length && all[start] == '-' && all[start + 1] == '-') break; // closing delimiter
			int headers = indexOf(all, "\r\n".getBytes(), start) + 2;
			int end = indexOf(all, "\r\n\r\n".getBytes(), headers - 2);
			int next = end < 0 ? -1 : indexOf(all, delim, end + 4);
			if (headers < 2 || next < 0) throw new IllegalArgumentException("broken multipart body");
			String head = new String(all, headers, Math.max(0, end - headers), StandardCharsets.UTF_8);
			Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
			if (n.find()) parts.add(new Part(n.group(1), f.find() ? f.group(1) : null, Arrays.copyOfRange(all, end + 4, next)));
			at = next;
		}
		if (parts.isEmpty()) throw new IllegalArgumentException("no parts");
		return parts;
	}

	static int indexOf(byte[] a, byte[] key, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - key.length; i++) {
			for (int j = 0; j < key.length; j++)
				if (a[i + j] != key[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ---- state and helpers ------------------------------------------------------------------

	static synchronized void store(String kind, Map<String, Object> rec) throws IOException {
		state.get(kind).add(rec);
		Files.createDirectories(uploads);
		Files.writeString(uploads.resolve(kind + ".jsonl"), Json.write(rec) + "\n", StandardOpenOption.CREATE,
				StandardOpenOption.APPEND);
	}

	static synchronized List<Map<String, Object>> records(String kind) {
		return new ArrayList<>(state.get(kind));
	}

	static List<Map<String, Object>> seed(String table) {
		return (List<Map<String, Object>>) seed.get(table);
	}

	static String newId(String kind) {
		return kind + Long.toString(System.currentTimeMillis(), 36) + seq.incrementAndGet();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String s(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	static List<String> csv(String list) {
		List<String> items = new ArrayList<>();
		for (String item : list.split(",")) if (!item.isBlank()) items.add(item.trim());
		return items;
	}

	static Map<String, Object> rec(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static List<Map<String, Object>> where(List<Map<String, Object>> rows, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> row : rows) if (s(row, key).equals(value)) out.add(row);
		return out;
	}

	/** The rows with only the given fields, in that order ("" for a missing one). */
	static List<Object> pick(List<Map<String, Object>> rows, String... keys) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : keys) m.put(k, row.containsKey(k) ? row.get(k) : "");
			out.add(m);
		}
		return out;
	}

	// ---- JSON: objects (LinkedHashMap), arrays (ArrayList), strings, numbers (Long/Double), booleans, null

	static final class Json {
		final String s;
		int i;

		Json(String s) { this.s = s; }

		static Object parse(String text) {
			Json j = new Json(text);
			Object v = j.value();
			if (j.ws() < text.length()) throw j.error();
			return v;
		}

		int ws() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
			return i;
		}

		boolean eat(char c) {
			if (ws() < s.length() && s.charAt(i) == c) { i++; return true; }
			return false;
		}

		IllegalArgumentException error() { return new IllegalArgumentException("bad JSON at " + i); }

		Object value() {
			if (ws() >= s.length()) throw error();
			char c = s.charAt(i);
			if (eat('{')) {
				Map<String, Object> m = new LinkedHashMap<>();
				if (eat('}')) return m;
				do {
					ws();
					String k = string();
					if (!eat(':')) throw error();
					m.put(k, value());
				} while (eat(','));
				if (!eat('}')) throw error();
				return m;
			}
			if (eat('[')) {
				List<Object> l = new ArrayList<>();
				if (eat(']')) return l;
				do l.add(value()); while (eat(','));
				if (!eat(']')) throw error();
				return l;
			}
			if (c == '"') return string();
			for (Object word : new Object[] { true, false, null })
				if (s.startsWith(String.valueOf(word), i)) { i += String.valueOf(word).length(); return word; }
			Matcher m = Pattern.compile("-?\\d+(\\.\\d+)?([eE][+-]?\\d+)?").matcher(s).region(i, s.length());
			if (!m.lookingAt()) throw error();
			i = m.end();
			return m.group(1) == null && m.group(2) == null ? (Object) Long.parseLong(m.group()) : (Object) Double.parseDouble(m.group());
		}

		String string() {
			if (i >= s.length() || s.charAt(i++) != '"') throw error();
			StringBuilder b = new StringBuilder();
			for (char c; (c = s.charAt(i++)) != '"';) {
				if (c != '\\') { b.append(c); continue; }
				c = s.charAt(i++);
				switch (c) {
				case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				case 'n': b.append('\n'); break;
				case 't': b.append('\t'); break;
				case 'r': b.append('\r'); break;
				case 'b': b.append('\b'); break;
				case 'f': b.append('\f'); break;
				default: b.append(c); // \" \\ \/
				}
			}
			return b.toString();
		}

		static String write(Object o) {
			StringBuilder b = new StringBuilder();
			write(b, o);
			return b.toString();
		}

		static void write(StringBuilder b, Object o) {
			if (o instanceof Map) {
				b.append('{');
				for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
					if (b.charAt(b.length() - 1) != '{') b.append(',');
					write(b, e.getKey());
					b.append(':');
					write(b, e.getValue());
				}
				b.append('}');
			} else if (o instanceof List) {
				b.append('[');
				for (Object v : (List<Object>) o) {
					if (b.charAt(b.length() - 1) != '[') b.append(',');
					write(b, v);
				}
				b.append(']');
			} else if (o instanceof String) {
				b.append('"');
				for (char c : ((String) o).toCharArray()) {
					if (c == '"' || c == '\\') b.append('\\').append(c);
					else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
					else b.append(c);
				}
				b.append('"');
			} else {
				b.append(o); // Number, Boolean, null
			}
		}
	}
}
