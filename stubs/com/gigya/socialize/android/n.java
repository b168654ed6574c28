// Stand-in for the Gigya social SDK's obfuscated class n (one pending UI request); written from this app's calls, not the SDK's code.
package com.gigya.socialize.android;

import android.app.Activity;

import com.gigya.socialize.android.callbacks.d;
import com.gigya.socialize.f;
import com.gigya.socialize.i;

import java.util.Map;

/**
 * A sign-in or add-connection screen waiting for its result. It ends once: on success the
 * listener's a() is called, on failure or cancel its b(); then it leaves c.j and finishes the screen.
 */
public class n {

	public f a;
	public s e;
	public c f;
	public Activity i;

	final int rid;
	private final d listener;
	private i result;

	n(s type, f params, c owner, d listener, int rid) {
		this.e = type;
		this.a = params != null ? params : new f();
		this.f = owner;
		this.listener = listener;
		this.rid = rid;
	}

	/** The final response (code 0 on success); null while the request is pending. */
	public Object b() {
		return result;
	}

	/** Ends as cancelled. */
	public void c() {
		end(new i(c.ERR_CANCELLED, "cancelled", null), false);
	}

	/** Ends as failed with the given error. */
	public void a(String error) {
		end(new i(c.ERR_FAILED, error != null ? error : "failed", null), false);
	}

	/** Ends with success from the redirect's parameters: connects the named provider. */
	public void d(Map<String, String> redirect) {
		String provider = redirect.get("provider");
		if (provider == null || provider.length() == 0) {
			a("no provider in result");
			return;
		}
		f.d(provider, redirect.get("user"), redirect.get("friends"));
		f data = new f();
		data.a("provider", provider);
		end(new i(0, "OK", data), true);
	}

	private void end(i response, boolean ok) {
		if (result != null) {
			return;
		}
		result = response;
		c.j.remove(Integer.valueOf(rid));
		if (listener != null) {
			if (ok) {
				listener.a();
			} else {
				listener.b();
			}
		}
		if (i != null && !i.isFinishing()) {
			i.finish();
		}
	}
}
