/*
 * Stand-in for the app's own web API, which can't be had here: a small working server (JDK
 * com.sun.net.httpserver) on 127.0.0.1:80 and, with the keystore named by the stub.tls.keystore
 * property, on 127.0.0.1:443. It serves every path the app calls, computing each answer from the
 * seed data in stubs/server/seed.json and the request: lists page with start and limit, logins
 * set a sessionid cookie, status 1 is success and 2 a missing or unknown session.
 */
package com.belvotro.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {

	private static ApiServer running;

	private final JsonObject seed;
	private final List<JsonObject> users = new ArrayList<JsonObject>();
	private final List<JsonObject> blogs = new ArrayList<JsonObject>();
	private final List<JsonObject> albums = new ArrayList<JsonObject>();
	/** sessionid to user id ("" for a guest session) */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** sessionid to the weibo account its connect page signed in with */
	private final Map<String, String> pendingConnect = new HashMap<String, String>();
	/** what the feedback and share endpoints stored */
	public final List<JsonObject> feedbacks = new ArrayList<JsonObject>();
	public final List<JsonObject> shares = new ArrayList<JsonObject>();
	/** paths a test has set to answer 500, as a failing server does */
	public final Set<String> failing = ConcurrentHashMap.newKeySet();

	/**
	 * Starts the server once per process with the seed data; later calls return the running one.
	 */
	public static synchronized ApiServer start() throws IOException {
		if (running == null) {
			ApiServer server = new ApiServer(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
			server.listen();
			running = server;
		}
		return running;
	}

	ApiServer(String seedJson) {
		seed = JsonParser.parseString(seedJson).getAsJsonObject();
		for (JsonElement e : seed.getAsJsonArray("users")) users.add(e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("blogs")) blogs.add(e.getAsJsonObject());
		for (JsonElement e : seed.getAsJsonArray("albums")) albums.add(e.getAsJsonObject());
	}

	private void listen() throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		String keystore = System.getProperty("stub.tls.keystore");
		if (keystore != null) {
			try {
				char[] pass = "changeit".toCharArray();
				KeyStore ks = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(keystore)) {
					ks.load(in, pass);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(ks, pass);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				https.setHttpsConfigurator(new HttpsConfigurator(ssl));
				https.createContext("/", this::handle);
				https.setExecutor(Executors.newCachedThreadPool());
				https.start();
			} catch (BindException e) {
				throw e;
			} catch (Exception e) {
				throw new IOException("TLS setup failed", e);
			}
		}
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		try {
			Map<String, String> p = params(ex);
			String sid = cookie(ex);
			String path = ex.getRequestURI().getPath();
			if (failing.contains(path)) {
				send(ex, 500, "text/plain", "failing".getBytes(StandardCharsets.UTF_8), null);
				return;
			}
			if (path.startsWith("/uploads/")) {
				send(ex, 200, "image/png", image(path), null);
				return;
			}
			if (path.equals(url(str(seed.getAsJsonObject("version"), "url")))) {
				// The body is apk_size bytes of a repeating pattern, not a zip archive, so unlike
				// a real APK it cannot be opened or installed; a client can only check its length
				// and content type.
				byte[] apk = new byte[seed.getAsJsonObject("version").get("apk_size").getAsInt()];
				for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31);
				send(ex, 200, "application/vnd.android.package-archive", apk, null);
				return;
			}
			Answer a = route(path, p, sid);
			if (a == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), null);
			} else {
				send(ex, 200, a.html ? "text/html; charset=utf-8" : "application/json; charset=utf-8",
						(a.html ? "<html><body>" + a.body + "</body></html>" : a.body.toString()).getBytes(StandardCharsets.UTF_8), a.newSession);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), null);
		}
	}

	private static class Answer {
		JsonObject body;
		String newSession;
		boolean html;

		Answer(JsonObject body) {
			this.body = body;
		}
	}

	private Answer route(String path, Map<String, String> p, String sid) {
		JsonObject user = sid == null ? null : userById(sessions.get(sid));
		switch (path) {
		case "/napi/version/": {
			JsonObject v = seed.getAsJsonObject("version").deepCopy();
			v.remove("apk_size");
			JsonObject data = new JsonObject();
			data.add("update_version", v);
			return ok(data);
		}
		case "/napi/settings/":
			return ok(seed.get("settings"));
		case "/napi/ad/banner/": {
			JsonElement list = seed.getAsJsonObject("banners").get(p.get("adid"));
			return ok(list == null ? new JsonArray() : list);
		}
		case "/napi/categories/": {
			List<JsonElement> list = new ArrayList<JsonElement>();
			seed.getAsJsonArray("categories").forEach(list::add);
			return ok(page(list, p, list.size()));
		}
		case "/napi/index/hot/":
			return ok(page(originals(null, null), p, 24));
		case "/napi/blog/list/by_search/":
			return ok(page(originals(null, p.get("kw")), p, 24));
		case "/napi/blog/list/by_category/":
			return ok(page(originals(p.get("cate_key"), null), p, 24));
		case "/napi/blog/list/by_album/": {
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonObject album : albums) {
				boolean match = "0".equals(p.get("album_id")) ? str(album, "owner").equals(p.get("user_id"))
						: str(album, "id").equals(p.get("album_id"));
				if (match) {
					for (JsonElement id : album.getAsJsonArray("blogs")) list.add(brief(blogById(id.getAsLong())));
				}
			}
			return ok(page(list, p, 24));
		}
		case "/napi/blog/detail/": {
			JsonObject blog = blogById(parseLong(p.get("blog_id")));
			return blog == null ? fail(0, "该内容不存在") : ok(detail(blog, user));
		}
		case "/napi/shopping/preferential/list/":
			return ok(page(deals(), p, 8));
		case "/napi/feedback/": {
			if (empty(p.get("email")) || empty(p.get("msg"))) return fail(0, "请填写邮箱和内容");
			feedbacks.add(object(p));
			return ok(new JsonObject());
		}
		case "/napi/login/": {
			for (JsonObject u : users) {
				if ((str(u, "username").equals(p.get("login_name")) || str(u, "email").equals(p.get("login_name")))
						&& str(u, "password").equals(p.get("pswd"))) {
					return login(u);
				}
			}
			JsonArray wrong = new JsonArray();
			wrong.add("用户名或密码错误");
			return fail(0, wrong);
		}
		case "/napi/login/by_auth_info/": {
			JsonObject u = userByAuth(p.get("site"), p.get("uid"));
			return u == null ? fail(7, "该帐号尚未关联") : login(u);
		}
		case "/napi/connect/register/":
		case "/napi/people/create/by_auth_info/": {
			if (empty(p.get("username")) || userByName(p.get("username")) != null) return fail(0, "用户名已被占用");
			String site = p.get("site");
			String uid = path.equals("/napi/connect/register/") ? pendingConnect.get(sid) : p.get("uid");
			JsonObject u = new JsonObject();
			u.addProperty("id", String.valueOf(users.size() + 100));
			u.addProperty("username", p.get("username"));
			u.addProperty("password", p.get("pswd"));
			u.addProperty("email", p.get("email"));
			u.add("bind_sites", new JsonArray());
			u.add("auth", new JsonObject());
			if (uid != null && site != null) bind(u, site, uid);
			users.add(u);
			return login(u);
		}
		case "/napi/connect/": {
			// No Weibo sign-in takes place, where a real connect page gets the account from Weibo:
			// the account is the uid parameter, or weibo-new when there is none, and the JSON
			// answer comes back wrapped in a bare HTML page.
			String uid = p.containsKey("uid") ? p.get("uid") : "weibo-new";
			JsonObject known = userByAuth("sina", uid);
			Answer a;
			if (user == null && known != null) {
				a = login(known);
			} else {
				if (user == null) {
					sid = UUID.randomUUID().toString();
					sessions.put(sid, "");
				}
				pendingConnect.put(sid, uid);
				JsonObject info = new JsonObject();
				info.addProperty("site", "sina");
				info.addProperty("uid", uid);
				JsonObject data = new JsonObject();
				data.add("connect_info", info);
				a = ok(data);
				a.newSession = user == null ? sid : null;
			}
			a.html = true;
			return a;
		}
		}
		// everything below needs the session's user
		if (user == null) return fail(2, "请先登录");
		switch (path) {
		case "/napi/people/profile/":
			return ok(profile(user));
		case "/napi/people/connect/create/by_auth_info/": {
			JsonObject other = userByAuth(p.get("site"), p.get("uid"));
			if (other != null && other != user) return fail(0, "该帐号已关联其他用户");
			bind(user, p.get("site"), p.get("uid"));
			return ok(profile(user));
		}
		case "/napi/bind/create/": {
			String uid = pendingConnect.remove(sid);
			if (uid == null) return fail(0, "没有可绑定的帐号");
			bind(user, p.get("site"), uid);
			return ok(profile(user));
		}
		case "/napi/bind/destroy/": {
			JsonArray sites = user.getAsJsonArray("bind_sites");
			for (int i = sites.size() - 1; i >= 0; i--) {
				if (sites.get(i).getAsString().equals(p.get("site"))) sites.remove(i);
			}
			user.getAsJsonObject("auth").remove(p.get("site"));
			return ok(profile(user));
		}
		case "/napi/album/list/by_user/": {
			String owner = p.containsKey("user_id") ? p.get("user_id") : str(user, "id");
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (JsonObject album : albums) {
				if (str(album, "owner").equals(owner)) {
					JsonObject a = new JsonObject();
					a.addProperty("id", str(album, "id"));
					a.addProperty("name", str(album, "name"));
					JsonArray covers = new JsonArray();
					for (JsonElement id : album.getAsJsonArray("blogs")) {
						if (covers.size() < 4) covers.add(blogById(id.getAsLong()).getAsJsonObject("photo").get("path"));
					}
					a.add("covers", covers);
					list.add(a);
				}
			}
			return ok(page(list, p, 24));
		}
		case "/napi/album/create/": {
			String name = p.get("name") == null ? "" : p.get("name").trim();
			if (name.isEmpty()) return fail(0, "请输入画册名称");
			JsonObject album = new JsonObject();
			album.addProperty("id", String.valueOf(nextAlbumId()));
			album.addProperty("name", name);
			album.addProperty("owner", str(user, "id"));
			album.add("blogs", new JsonArray());
			albums.add(album);
			JsonObject data = new JsonObject();
			data.add("album", album);
			return ok(data);
		}
		case "/napi/blog/forward/": {
			JsonObject album = albumById(p.get("album"));
			JsonObject parent = blogById(parseLong(p.get("parent")));
			if (album == null || !str(album, "owner").equals(str(user, "id"))) return fail(0, "画册不存在");
			if (parent == null) return fail(0, "该内容不存在");
			JsonObject blog = parent.deepCopy();
			long id = blogs.get(blogs.size() - 1).get("id").getAsLong() + 1;
			blog.addProperty("id", id);
			blog.addProperty("parent", parent.get("id").getAsLong());
			blog.addProperty("sender", str(user, "id"));
			blogs.add(blog);
			album.getAsJsonArray("blogs").add(id);
			parent.addProperty("favorite_count", String.valueOf(Integer.parseInt(str(parent, "favorite_count")) + 1));
			JsonObject data = new JsonObject();
			data.add("blog", brief(blog));
			return ok(data);
		}
		case "/napi/blog/destroy/": {
			long target = parseLong(p.get("blog_id"));
			JsonObject mine = forwardOf(user, target);
			if (mine == null) return fail(0, "没有收藏该内容");
			blogs.remove(mine);
			for (JsonObject album : albums) album.getAsJsonArray("blogs").remove(mine.get("id"));
			JsonObject parent = blogById(mine.get("parent").getAsLong());
			parent.addProperty("favorite_count", String.valueOf(Integer.parseInt(str(parent, "favorite_count")) - 1));
			return ok(new JsonObject());
		}
		case "/napi/share/": {
			// The share is only kept in shares for a test to read and is never posted on to Weibo,
			// although the sina bind is still required as a precondition.
			if (!user.getAsJsonArray("bind_sites").toString().contains("\"sina\"")) return fail(0, "请先绑定新浪微博");
			JsonObject share = object(p);
			share.addProperty("user", str(user, "id"));
			shares.add(share);
			return ok(new JsonObject());
		}
		}
		return null;
	}

	// ---- data ----

	private List<JsonElement> originals(String category, String keyword) {
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonObject b : blogs) {
			if (b.has("parent")) continue;
			if (category != null && !str(b, "category").equals(category)) continue;
			if (keyword != null && !str(b, "msg").toLowerCase().contains(keyword.trim().toLowerCase())) continue;
			list.add(brief(b));
		}
		return list;
	}

	private JsonObject brief(JsonObject b) {
		JsonObject o = new JsonObject();
		o.addProperty("id", b.get("id").getAsString());
		o.add("photo", b.get("photo"));
		if (b.has("item")) o.add("item", b.get("item"));
		o.addProperty("msg", str(b, "msg"));
		return o;
	}

	private JsonObject detail(JsonObject b, JsonObject user) {
		JsonObject o = b.deepCopy();
		int i = blogs.indexOf(b);
		o.addProperty("prev_id", i > 0 ? blogs.get(i - 1).get("id").getAsLong() : 0);
		o.addProperty("next_id", i < blogs.size() - 1 ? blogs.get(i + 1).get("id").getAsLong() : 0);
		o.addProperty("has_favorited", user != null && forwardOf(user, b.get("id").getAsLong()) != null ? "1" : "0");
		o.add("sender", userJson(userById(str(b, "sender"))));
		for (JsonObject album : albums) {
			if (album.getAsJsonArray("blogs").contains(b.get("id"))) {
				JsonObject a = new JsonObject();
				a.addProperty("id", str(album, "id"));
				a.addProperty("name", str(album, "name"));
				o.add("album", a);
				break;
			}
		}
		o.remove("category");
		return o;
	}

	/** The user's collected copy of a blog: the blog itself when it is one, or its copy. */
	private JsonObject forwardOf(JsonObject user, long id) {
		for (JsonObject b : blogs) {
			if (b.has("parent") && str(b, "sender").equals(str(user, "id"))
					&& (b.get("id").getAsLong() == id || b.get("parent").getAsLong() == id)) {
				return b;
			}
		}
		return null;
	}

	private List<JsonElement> deals() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		long today = day.getTimeInMillis() / 1000;
		long now = System.currentTimeMillis() / 1000;
		List<JsonElement> list = new ArrayList<JsonElement>();
		for (JsonElement e : seed.getAsJsonArray("deals")) {
			JsonObject d = e.getAsJsonObject().deepCopy();
			// Deals have no fixed times here: both times are recomputed from offsets on every
			// request, so they never run out. For example, enable_day 1 gives the coming local
			// midnight, and ends_in 3600 always shows one hour left.
			d.addProperty("enable_at", String.valueOf(today + 86400L * d.remove("enable_day").getAsLong()));
			d.addProperty("promotion_end_at", String.valueOf(now + d.remove("ends_in").getAsLong()));
			list.add(d);
		}
		return list;
	}

	private JsonObject page(List<JsonElement> list, Map<String, String> p, int defaultLimit) {
		int start = p.containsKey("start") ? Integer.parseInt(p.get("start")) : 0;
		int limit = p.containsKey("limit") ? Integer.parseInt(p.get("limit")) : defaultLimit;
		JsonArray objects = new JsonArray();
		for (int i = start; i < Math.min(list.size(), start + limit); i++) objects.add(list.get(i));
		JsonObject data = new JsonObject();
		data.addProperty("more", start + limit < list.size() ? 1 : 0);
		data.addProperty("next_start", Math.min(list.size(), start + limit));
		data.add("object_list", objects);
		return data;
	}

	private Answer login(JsonObject u) {
		Answer a = ok(profile(u));
		a.newSession = UUID.randomUUID().toString();
		sessions.put(a.newSession, str(u, "id"));
		return a;
	}

	private JsonObject profile(JsonObject u) {
		JsonObject data = new JsonObject();
		data.add("user", userJson(u));
		data.add("bind_sites", u.get("bind_sites"));
		return data;
	}

	private JsonObject userJson(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("id", str(u, "id"));
		o.addProperty("username", str(u, "username"));
		o.addProperty("avatar", "");
		return o;
	}

	private void bind(JsonObject u, String site, String uid) {
		if (!u.getAsJsonArray("bind_sites").toString().contains("\"" + site + "\"")) u.getAsJsonArray("bind_sites").add(site);
		u.getAsJsonObject("auth").addProperty(site, uid);
	}

	private JsonObject userById(String id) {
		for (JsonObject u : users) if (str(u, "id").equals(id)) return u;
		return null;
	}

	private JsonObject userByName(String name) {
		for (JsonObject u : users) if (str(u, "username").equals(name)) return u;
		return null;
	}

	private JsonObject userByAuth(String site, String uid) {
		for (JsonObject u : users) {
			JsonObject auth = u.getAsJsonObject("auth");
			if (site != null && uid != null && auth.has(site) && auth.get(site).getAsString().equals(uid)) return u;
		}
		return null;
	}

	private JsonObject blogById(long id) {
		for (JsonObject b : blogs) if (b.get("id").getAsLong() == id) return b;
		return null;
	}

	private JsonObject albumById(String id) {
		for (JsonObject a : albums) if (str(a, "id").equals(id)) return a;
		return null;
	}

	private long nextAlbumId() {
		long max = 0;
		for (JsonObject a : albums) max = Math.max(max, Long.parseLong(str(a, "id")));
		return max + 1;
	}

	// ---- images ----

	private static final Pattern THUMB = Pattern.compile("(.*)\\.thumb\\.(\\d+)_(\\d+)_\\d+(\\.\\w+)$");

	/** A solid picture at the photo's stored size, or at the size the URL asks. */
	private byte[] image(String path) {
		Matcher m = THUMB.matcher(path);
		String original = m.matches() ? m.group(1) + m.group(4) : path;
		// Every picture is one flat colour rather than a stored photo: the seed photo's colour, or
		// a hash of the path when no photo matches. It is drawn at the seed size or the size the
		// thumbnail name asks, clamped to 1..2048. For example, .thumb.300_0_ of a 600x400 photo
		// gives 300x200.
		int w = 600, h = 400, rgb = Math.abs(original.hashCode()) & 0xffffff;
		for (JsonObject b : blogs) {
			JsonObject photo = b.getAsJsonObject("photo");
			if (url(str(photo, "path")).equals(original)) {
				w = Integer.parseInt(str(photo, "width"));
				h = Integer.parseInt(str(photo, "height"));
				rgb = Integer.parseInt(str(photo, "color").substring(1), 16);
			}
		}
		if (m.matches()) {
			int tw = Integer.parseInt(m.group(2)), th = Integer.parseInt(m.group(3));
			if (tw > 0 && th > 0) {
				w = tw;
				h = th;
			} else if (tw > 0) {
				h = h * tw / w;
				w = tw;
			} else if (th > 0) {
				w = w * th / h;
				h = th;
			}
		}
		return png(Math.max(1, Math.min(w, 2048)), Math.max(1, Math.min(h, 2048)), rgb);
	}

	static byte[] png(int w, int h, int rgb) {
		byte[] row = new byte[1 + 3 * w];
		for (int x = 0; x < w; x++) {
			row[1 + 3 * x] = (byte) (rgb >> 16);
			row[2 + 3 * x] = (byte) (rgb >> 8);
			row[3 + 3 * x] = (byte) rgb;
		}
		Deflater deflater = new Deflater();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[65536];
		for (int y = 0; y < h; y++) {
			deflater.setInput(row);
			while (!deflater.needsInput()) idat.write(buf, 0, deflater.deflate(buf));
		}
		deflater.finish();
		while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		writeInt(ihdr, w);
		writeInt(ihdr, h);
		ihdr.write(new byte[] { 8, 2, 0, 0, 0 }, 0, 5);
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		writeInt(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	// ---- http ----

	private static Answer ok(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("status", 1);
		o.add("data", data);
		return new Answer(o);
	}

	private static Answer fail(int status, String message) {
		return fail(status, new JsonPrimitive(message));
	}

	/** Callers show a plain message; the password login reads an array's first through JsonParser. */
	private static Answer fail(int status, JsonElement message) {
		JsonObject o = new JsonObject();
		o.addProperty("status", status);
		o.add("message", message);
		return new Answer(o);
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		parse(ex.getRequestURI().getRawQuery(), p);
		try (InputStream in = ex.getRequestBody()) {
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			byte[] body = in.readAllBytes();
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8), p);
			}
		}
		return p;
	}

	private static void parse(String query, Map<String, String> p) {
		if (query == null) return;
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) continue;
			String[] kv = pair.split("=", 2);
			p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	private static String cookie(HttpExchange ex) {
		String header = ex.getRequestHeaders().getFirst("Cookie");
		if (header == null) return null;
		for (String c : header.split(";")) {
			String[] kv = c.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals("sessionid") && !kv[1].isEmpty()) return kv[1];
		}
		return null;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body, String newSession) throws IOException {
		ex.getResponseHeaders().add("Content-Type", type);
		if (newSession != null) ex.getResponseHeaders().add("Set-Cookie", "sessionid=" + newSession + "; Path=/");
		ex.sendResponseHeaders(code, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static String url(String full) {
		return full.replaceFirst("^https?://[^/]+", "");
	}

	private static JsonObject object(Map<String, String> p) {
		JsonObject o = new JsonObject();
		for (Map.Entry<String, String> e : p.entrySet()) o.addProperty(e.getKey(), e.getValue());
		return o;
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static long parseLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
