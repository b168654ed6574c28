// Stand-in for the Gigya social SDK's obfuscated class c (the SDK entry object); written from this app's calls, not the SDK's code.
package com.gigya.socialize.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gigya.socialize.f;
import com.gigya.socialize.i;
import com.gigya.socialize.j;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * No network. Sign-in state (session, connected identities in order, each identity's friends) is
 * shared by every c of one application; a new Application starts signed out. Answers to a(method, params, listener) arrive later on the main looper.
 */
public class c {

	static final String TAG = "GigyaStandIn";
	static final int ERR_NOT_LOGGED_IN = 1001;
	static final int ERR_NOT_CONNECTED = 1002;
	static final int ERR_UNKNOWN_METHOD = 1003;
	static final int ERR_CANCELLED = 1004;
	static final int ERR_FAILED = 1005;

	/** Pending UI requests by rid (the GSWebViewActivity intent extra). */
	public static final Map<Integer, n> j = new HashMap<Integer, n>();
	private static int nextRid = 0;
	private static final Map<Object, State> STATES = new WeakHashMap<Object, State>();

	static final class State {
		o session;
		final List<JSONObject> identities = new ArrayList<JSONObject>();
		final Map<String, JSONArray> friends = new HashMap<String, JSONArray>();
	}

	public final String g;
	public final Activity h;
	private final State state;

	public c(String apiKey, Activity activity) {
		g = apiKey;
		h = activity;
		Object app = activity != null ? activity.getApplicationContext() : null;
		synchronized (STATES) {
			Object key = app != null ? app : c.class;
			State st = STATES.get(key);
			if (st == null) {
				st = new State();
				STATES.put(key, st);
			}
			state = st;
		}
	}

	public static void b(String msg) {
		Log.d(TAG, msg);
	}

	public static void a(String format, Object... args) {
		Log.d(TAG, String.format(format, args));
	}

	public static void a(Exception e) {
		Log.e(TAG, "error", e);
	}

	/** The current session, or null when signed out. */
	public o a() {
		return state.session;
	}

	/** Calls a socialize method against the stand-in state. */
	public void a(String method, f params, j listener) {
		if (params == null) {
			params = new f();
		}
		if (state.session == null) {
			answer(listener, ERR_NOT_LOGGED_IN, "not logged in", null);
			return;
		}
		try {
			if ("socialize.getUserInfo".equals(method)) {
				JSONArray ids = new JSONArray();
				for (JSONObject id : state.identities) {
					ids.put(new JSONObject().put("provider", id.getString("provider")).put("profileURL", id.getString("profileURL")));
				}
				answer(listener, 0, "OK", new JSONObject().put("identities", ids));
			} else if ("socialize.setStatus".equals(method) || "socialize.getFriendsInfo".equals(method)) {
				List<String> enabled = enabled(params.b("enabledProviders"));
				if (enabled.isEmpty()) {
					answer(listener, ERR_NOT_CONNECTED, "no enabled provider is connected", null);
				} else if ("socialize.setStatus".equals(method)) {
					answer(listener, 0, "OK", null);
				} else {
					JSONArray all = new JSONArray();
					for (String p : enabled) {
						JSONArray list = state.friends.get(p.toLowerCase());
						for (int x = 0; list != null && x < list.length(); x++) {
							all.put(list.get(x));
						}
					}
					answer(listener, 0, "OK", new JSONObject().put("friends", all));
				}
			} else {
				answer(listener, ERR_UNKNOWN_METHOD, "unknown method " + method, null);
			}
		} catch (JSONException e) {
			answer(listener, ERR_FAILED, e.toString(), null);
		}
	}

	/** Shows the sign-in screen. */
	public void a(f params, com.gigya.socialize.android.callbacks.c listener, Context ctx) {
		show(s.showLoginUI, params, listener, ctx);
	}

	/** Shows the add-connection screen; without a session the listener's b() is called instead. */
	public void a(f params, com.gigya.socialize.android.callbacks.a_2 listener, final Context ctx) {
		if (state.session == null) {
			final com.gigya.socialize.android.callbacks.a_2 l = listener;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (l != null) {
						l.b();
					}
				}
			});
			return;
		}
		show(s.showAddConnectionsUI, params, listener, ctx);
	}

	/** Disconnects params "provider"; the session ends with the last identity. */
	public void a(f params, j listener, Context ctx) {
		String provider = params != null ? params.b("provider") : null;
		if (state.session == null) {
			answer(listener, ERR_NOT_LOGGED_IN, "not logged in", null);
			return;
		}
		int at = find(provider);
		if (at < 0) {
			answer(listener, ERR_NOT_CONNECTED, provider + " is not connected", null);
			return;
		}
		JSONObject removed = state.identities.remove(at);
		state.friends.remove(removed.optString("provider").toLowerCase());
		if (state.identities.isEmpty()) {
			state.session.valid = false;
			state.session = null;
		}
		answer(listener, 0, "OK", null);
	}

	/** Connects (or updates) an identity; starts a session if there is none. */
	void d(String provider, String user, String friendCsv) {
		String u = user != null && user.length() > 0 ? user : "me";
		try {
			// Identities here are made up locally: the profile URL is built from the provider name
			// and the user string rather than being returned by the provider through Gigya.
			JSONObject id = new JSONObject().put("provider", provider)
					.put("profileURL", "http://" + provider.toLowerCase() + ".example/" + u);
			int at = find(provider);
			if (at < 0) {
				state.identities.add(id);
			} else {
				state.identities.set(at, id);
			}
			JSONArray list = new JSONArray();
			if (friendCsv != null) {
				for (String name : friendCsv.split(",")) {
					if (name.trim().length() > 0) {
						list.put(new JSONObject().put("nickname", name.trim()).put("provider", provider));
					}
				}
			}
			state.friends.put(provider.toLowerCase(), list);
		} catch (JSONException e) {
			a(e);
		}
		if (state.session == null) {
			state.session = new o(UUID.randomUUID().toString());
		}
	}

	private int find(String provider) {
		for (int x = 0; provider != null && x < state.identities.size(); x++) {
			if (provider.equalsIgnoreCase(state.identities.get(x).optString("provider"))) {
				return x;
			}
		}
		return -1;
	}

	/** Connected providers named in the comma list (all connected ones when the list is absent). */
	private List<String> enabled(String csv) {
		List<String> out = new ArrayList<String>();
		for (JSONObject id : state.identities) {
			String p = id.optString("provider");
			if (csv == null) {
				out.add(p);
				continue;
			}
			for (String want : csv.split(",")) {
				if (want.trim().equalsIgnoreCase(p)) {
					out.add(p);
					break;
				}
			}
		}
		return out;
	}

	private void show(s type, f params, com.gigya.socialize.android.callbacks.d listener, Context ctx) {
		int rid;
		synchronized (j) {
			rid = ++nextRid;
			j.put(Integer.valueOf(rid), new n(type, params, this, listener, rid));
		}
		Context from = ctx != null ? ctx : h;
		Intent intent = new Intent(from, GSWebViewActivity.class);
		intent.putExtra("rid", rid);
		if (!(from instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	private static void answer(final j listener, int code, String message, JSONObject data) {
		final i response = new i(code, message, new f(data));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.a(response, null);
				}
			}
		});
	}
}
