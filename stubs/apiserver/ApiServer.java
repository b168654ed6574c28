/*
 * Stand-in for the team's API server, which is gone. Written from the app's calls (the web tasks and
 * ProofUploadTask), it does the real work in memory, starting each time from the seed data file
 * /apiserver/seed.json (images in /apiserver/images/). Calls are form-urlencoded POSTs; answers are
 * JSON with "status" "200", or "400" plus "errorMessage" (sent as HTTP 200; unknown paths get 404).
 * Image URLs are absolute, built from the request's Host header: http://HOST/images/NAME.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiServer {

	/** Plain string fields of an ORDER, taken from the member's order, else from the team's order. */
	private static final String[] ORDER_FIELDS = ("order_id order_key myorder_id order_open order_subject"
			+ " order_repeatable order_startdate order_duedate order_no_duedate order_order order_target order_points"
			+ " order_credits order_need_proof order_need_proof_docs order_need_proof_text order_proofs_required"
			+ " order_proofs_required_code order_status order_completed order_accepted order_accepted_date"
			+ " points_awarded points_awarded_date points_denied points_denied_reason").split(" ");
	private static final Map<String, String> DEFAULTS = Map.of("order_open", "1", "order_repeatable", "0",
			"order_no_duedate", "0", "order_target", "social", "order_need_proof", "0",
			"order_need_proof_docs", "0", "order_proofs_required", "0");
	/** state -> status code, text, colour (codes as the app's lists read them). */
	private static final Map<String, String[]> STATES = Map.of(
			"available", new String[] {"0", "Available", "#1565C0"},
			"active", new String[] {"5", "Active", "#F9A825"},
			"awarded", new String[] {"1", "Awarded", "#2E7D32"},
			"denied", new String[] {"2", "Denied", "#C62828"},
			"submitted", new String[] {"3", "Submitted", "#6A1B9A"},
			"expired", new String[] {"4", "Expired", "#757575"},
			"declined", new String[] {"6", "Declined", "#EF6C00"});
	private static final String[] LISTS = {"active", "available", "history", "awarded", "declined"};

	private final HttpServer http;
	private final ExecutorService pool;
	// State; guarded by "this".
	private final JSONObject team, targets;
	private final List<JSONObject> members = new ArrayList<>();
	private final Map<String, JSONObject> orders = new HashMap<>();
	private final Map<String, JSONObject> myOrders = new LinkedHashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final Map<String, byte[]> uploads = new HashMap<>();
	private int nextProofId = 1;

	private ApiServer(int port) throws IOException {
		JSONObject seed;
		try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/seed.json")) {
			if (in == null) throw new IOException("seed file /apiserver/seed.json is not on the class path");
			seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			team = seed.getJSONObject("team");
			targets = seed.getJSONObject("targets");
			JSONArray a = seed.getJSONArray("members");
			for (int i = 0; i < a.length(); i++) members.add(a.getJSONObject(i));
			a = seed.getJSONArray("orders");
			for (int i = 0; i < a.length(); i++) orders.put(a.getJSONObject(i).getString("order_id"), a.getJSONObject(i));
			a = seed.getJSONArray("myorders");
			for (int i = 0; i < a.length(); i++) {
				JSONObject mo = a.getJSONObject(i);
				if (!mo.has("proofs")) mo.put("proofs", new JSONArray());
				if (!mo.has("shares")) mo.put("shares", new JSONObject());
				JSONArray p = mo.getJSONArray("proofs");
				for (int j = 0; j < p.length(); j++) nextProofId = Math.max(nextProofId, p.getInt(j) + 1);
				myOrders.put(mo.getString("myorder_id"), mo);
			}
		} catch (JSONException e) {
			throw new IOException("bad seed file: " + e.getMessage(), e);
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 32);
		pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "apiserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
	}

	/** Binds 127.0.0.1:port (0 picks a free port) with a fresh state from the seed file. */
	public static ApiServer start(int port) throws IOException {
		ApiServer s = new ApiServer(port);
		s.http.start();
		return s;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("ApiServer listening on http://127.0.0.1:" + s.getPort());
		Thread.currentThread().join();
	}

	// HTTP plumbing

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host == null || host.isEmpty() ? "127.0.0.1:" + getPort() : host);
			if (path.startsWith("/images/")) {
				image(ex, path.substring(8));
				return;
			}
			Map<String, String> p = form(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
			Charset cs = type.contains("iso-8859-1") ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8;
			p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), cs));
			JSONObject answer;
			synchronized (this) {
				answer = route(path, p, base);
			}
			send(ex, answer == null ? 404 : 200, answer == null ? error("Unknown API call " + path) : answer);
		} catch (Exception e) {
			send(ex, 500, error("Server error: " + e));
		} finally {
			ex.close();
		}
	}

	private static Map<String, String> form(String s, Charset cs) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) return m;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				m.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs));
			} catch (IllegalArgumentException e) { // a stray '%': keep the text as sent
				m.put(k, v);
			}
		}
		return m;
	}

	private static void send(HttpExchange ex, int code, JSONObject body) throws IOException {
		// Non-ASCII is escaped, so the body is ASCII whatever charset the client assumes.
		StringBuilder sb = new StringBuilder();
		for (char c : body.toString().toCharArray()) sb.append(c < 0x7f ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		byte[] b = sb.toString().getBytes(StandardCharsets.US_ASCII);
		ex.getResponseHeaders().set("Content-Type", "application/json");
		ex.sendResponseHeaders(code, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private void image(HttpExchange ex, String name) throws IOException {
		byte[] b = null;
		if (name.matches("[A-Za-z0-9_.-]+") && !name.contains("..")) {
			synchronized (this) {
				b = uploads.get(name);
			}
			if (b == null) {
				try (InputStream in = ApiServer.class.getResourceAsStream("/apiserver/images/" + name)) {
					if (in != null) b = in.readAllBytes();
				}
			}
		}
		if (b == null) {
			send(ex, 404, error("No image " + name));
			return;
		}
		boolean jpeg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
		ex.getResponseHeaders().set("Content-Type", jpeg ? "image/jpeg" : "image/png");
		ex.sendResponseHeaders(200, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	// The API

	private static JSONObject error(String message) {
		try {
			return new JSONObject().put("status", "400").put("errorMessage", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("status", "200");
	}

	/** Answers one call; null means unknown path. */
	private JSONObject route(String path, Map<String, String> p, String base) throws JSONException {
		String[] seg = path.replaceAll("^/+|/+$", "").split("/");
		String lp = ("/" + String.join("/", seg)).toLowerCase(Locale.ROOT), first = seg[0].toLowerCase(Locale.ROOT);
		String last = lp.substring(lp.lastIndexOf('/') + 1), session = p.getOrDefault("session_id", ""), me = sessions.get(session);
		if (lp.equals("/team")) return ok().put("team", team(base));
		if (lp.equals("/member")) return login(p.get("username"), p.get("password"), base);
		if (lp.equals("/member/relogin")) {
			for (JSONObject m : members)
				if (m.optString("member_id").equals(me)) return account(m, session, base);
			return error("Session expired");
		}
		if (!lp.matches("/member/logout|/member/[^/]+/orders|/order/[^/]+/(accept|decline|complete|socialshare)|/proof(/[^/]+/delete)?"))
			return null;
		if (me == null) return error("Invalid session");
		if (lp.equals("/member/logout")) {
			sessions.remove(session);
			return ok();
		}
		if (first.equals("member")) {
			if (!seg[1].equals(me)) return error("You can only list your own orders");
			JSONObject answer = ok();
			for (String l : LISTS) answer.put(l, new JSONArray());
			for (JSONObject mo : myOrders.values()) {
				if (!mo.getString("member_id").equals(me)) continue;
				String state = mo.getString("state");
				String list = state.equals("submitted") || state.equals("denied") || state.equals("expired") ? "history" : state;
				if (answer.has(list)) answer.getJSONArray(list).put(order(mo, base));
			}
			return answer;
		}
		if (first.equals("proof")) return seg.length == 1 ? uploadProof(me, p, base) : deleteProof(me, seg[1], p, base);
		JSONObject mo = myOrders.get(seg[1]);
		if (mo == null) return error("Unknown order " + seg[1]);
		if (!mo.getString("member_id").equals(me)) return error("Order " + seg[1] + " is not one of your orders");
		String state = mo.getString("state"), today = LocalDate.now().toString();
		switch (last) {
			case "accept":
				if (!state.equals("available")) return error("Only available orders can be accepted; this one is " + label(state));
				mo.put("state", "active").put("order_accepted", "1").put("order_accepted_date", today);
				break;
			case "decline":
				if (!state.equals("available") && !state.equals("active"))
					return error("Only available or active orders can be declined; this one is " + label(state));
				mo.put("state", "declined").put("order_accepted_date", today);
				break;
			case "complete":
				if (!state.equals("active")) return error("Only active orders can be submitted; this one is " + label(state));
				int need = required(mo);
				if (mo.getJSONArray("proofs").length() < need)
					return error("This order needs " + need + " proof(s) before it can be submitted");
				mo.put("state", "submitted").put("order_completed", today);
				break;
			default: { // socialshare
				String code = p.getOrDefault("target_code", "");
				JSONObject target = null;
				for (JSONObject t : targetsOf(mo))
					if (t.optString("target_code").equalsIgnoreCase(code) || t.optString("target_title").equalsIgnoreCase(code)) target = t;
				if (target == null) return error("This order has no target " + code);
				String message = p.getOrDefault("social_share", "");
				mo.getJSONObject("shares").put(target.getString("target_code"), new JSONObject()
						.put("share_message", message.isEmpty() ? field(mo, "share") : message).put("share_date", today));
				JSONObject o = order(mo, base);
				o.put("status", "200");
				return o;
			}
		}
		return ok().put("order", order(mo, base));
	}

	private JSONObject login(String username, String password, String base) throws JSONException {
		for (JSONObject m : members) {
			boolean name = username != null && (username.equalsIgnoreCase(m.optString("member_username"))
					|| username.equalsIgnoreCase(m.optString("member_email")));
			if (name && m.optString("password").equals(password)) {
				String token = UUID.randomUUID().toString().replace("-", "");
				sessions.put(token, m.getString("member_id"));
				return account(m, token, base);
			}
		}
		return error("Invalid username or password");
	}

	private JSONObject account(JSONObject m, String token, String base) throws JSONException {
		JSONObject member = new JSONObject().put("status", "1");
		for (String f : "member_id member_username member_firstname member_lastname member_profile_url member_rank member_points".split(" "))
			member.put(f, m.optString(f));
		member.put("member_profile_pic", url(base, m.optString("member_profile_pic")));
		member.put("team_id", team.optString("team_id"));
		return ok().put("session", new JSONObject().put("session_id", token)).put("member", member).put("team", team(base));
	}

	private JSONObject team(String base) throws JSONException {
		JSONObject t = new JSONObject().put("status", "1");
		for (String f : "team_id team_name team_profile_url team_members team_social_reach".split(" ")) t.put(f, team.optString(f));
		JSONObject images = new JSONObject(), seeded = team.getJSONObject("images");
		for (String kind : new String[] {"header", "promo", "login"}) {
			JSONObject s = seeded.getJSONObject(kind);
			images.put(kind, new JSONObject().put("ldpi", url(base, s.optString("ldpi"))).put("hdpi", url(base, s.optString("hdpi"))));
		}
		return t.put("images", images);
	}

	private static String url(String base, String file) {
		return file.isEmpty() || file.contains("://") ? file : base + "/images/" + file;
	}

	private static String label(String state) {
		return STATES.get(state)[1].toLowerCase(Locale.ROOT);
	}

	private String field(JSONObject mo, String f) {
		if (mo.has(f)) return mo.optString(f);
		JSONObject o = orders.get(mo.optString("order_id"));
		return o != null && o.has(f) ? o.optString(f) : DEFAULTS.getOrDefault(f, "");
	}

	private int required(JSONObject mo) {
		try {
			return Math.max(0, Integer.parseInt(field(mo, "order_proofs_required").trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private List<JSONObject> targetsOf(JSONObject mo) throws JSONException {
		List<JSONObject> list = new ArrayList<>();
		JSONObject o = orders.get(mo.optString("order_id"));
		JSONArray keys = o == null ? null : o.optJSONArray("targets");
		for (int i = 0; keys != null && i < keys.length(); i++) {
			JSONObject lib = targets.getJSONObject(keys.getString(i));
			JSONObject t = new JSONObject();
			for (String f : new String[] {"target_title", "target_code", "target_url"}) t.put(f, lib.optString(f));
			t.put("target_share", lib.has("target_share") ? lib.optString("target_share") : field(mo, "share"));
			Object shared = mo.getJSONObject("shares").opt(lib.optString("target_code"));
			t.put("member_share", shared == null ? "" : shared);
			list.add(t);
		}
		return list;
	}

	private JSONObject order(JSONObject mo, String base) throws JSONException {
		JSONObject o = new JSONObject();
		String state = mo.getString("state");
		String[] st = STATES.get(state);
		for (String f : ORDER_FIELDS) o.put(f, field(mo, f));
		o.put("order_status", state);
		if (!mo.has("order_accepted"))
			o.put("order_accepted", List.of("available", "expired", "declined").contains(state) ? "0" : "1");
		o.put("order_targets", new JSONArray(targetsOf(mo)));
		JSONArray digital = new JSONArray(), ids = mo.getJSONArray("proofs");
		for (int i = 0; i < ids.length(); i++)
			digital.put(new JSONObject().put("proof_id", ids.getString(i)).put("proof", url(base, "proof_" + ids.getString(i) + ".png")));
		o.put("order_proofs", new JSONObject().put("digital", digital));
		o.put("order_status_code", st[0]).put("order_status_text", st[1]).put("order_status_color", st[2]);
		o.put("order_submittable", state.equals("active") && ids.length() >= required(mo) ? "1" : "0");
		return o;
	}

	private JSONObject ownOrder(String me, String id) {
		JSONObject mo = id == null ? null : myOrders.get(id);
		return mo != null && mo.optString("member_id").equals(me) ? mo : null;
	}

	private JSONObject uploadProof(String me, Map<String, String> p, String base) throws JSONException {
		JSONObject mo = ownOrder(me, p.get("myorder_id"));
		if (mo == null) return error("Unknown order " + p.getOrDefault("myorder_id", ""));
		String type = p.getOrDefault("proof_type", "digital");
		if (!type.isEmpty() && !type.equalsIgnoreCase("digital")) return error("Unsupported proof type " + type);
		// Line breaks are dropped; a '+' that arrived unencoded came out of form decoding as a space.
		String data = p.getOrDefault("proof_file", "").replaceAll("[\\r\\n\\t]", "").replace(' ', '+');
		byte[] bytes;
		try {
			bytes = Base64.getDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			return error("proof_file is not valid base64 image data");
		}
		if (bytes.length == 0) return error("proof_file is missing");
		String id = String.valueOf(nextProofId++);
		uploads.put("proof_" + id + ".png", bytes);
		mo.getJSONArray("proofs").put(id);
		return ok().put("order", order(mo, base));
	}

	private JSONObject deleteProof(String me, String proofId, Map<String, String> p, String base) throws JSONException {
		JSONObject mo = ownOrder(me, p.get("myorder_id"));
		if (mo == null) return error("Unknown order " + p.getOrDefault("myorder_id", ""));
		JSONArray ids = mo.getJSONArray("proofs"), kept = new JSONArray();
		for (int i = 0; i < ids.length(); i++) if (!ids.getString(i).equals(proofId)) kept.put(ids.get(i));
		if (kept.length() == ids.length()) return error("Unknown proof " + proofId);
		mo.put("proofs", kept);
		uploads.remove("proof_" + proofId + ".png");
		return ok().put("order", order(mo, base));
	}
}
