// Stand-in for the Gigya social SDK's obfuscated class f (params object); written from this app's calls, not the SDK's code.
package com.gigya.socialize;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Key/value parameters kept in a JSONObject (insertion order). Putting a null value removes the key.
 */
public class f {

	final JSONObject d;

	public f() {
		this(new JSONObject());
	}

	/** Wraps the given JSON object (used by the stand-in to hand response data back). */
	public f(JSONObject json) {
		d = json != null ? json : new JSONObject();
	}

	public void a(String key, String value) {
		put(key, value);
	}

	public void a(String key, long value) {
		put(key, Long.valueOf(value));
	}

	public void a(String key, boolean value) {
		put(key, Boolean.valueOf(value));
	}

	/** The boolean value of key; false when absent. "true" strings count as true. */
	public boolean a(String key) {
		return d.optBoolean(key, false);
	}

	public String b(String key) {
		return b(key, null);
	}

	public String b(String key, String defaultValue) {
		Object v = d.opt(key);
		return v == null || v == JSONObject.NULL ? defaultValue : v.toString();
	}

	/** The whole object as JSON text. */
	public String b() {
		return d.toString();
	}

	private void put(String key, Object value) {
		if (value == null) {
			d.remove(key);
			return;
		}
		try {
			d.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
