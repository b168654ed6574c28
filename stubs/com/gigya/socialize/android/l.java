// Stand-in for the Gigya social SDK's obfuscated class l (web view client ending a UI request); written from this app's calls, not the SDK's code.
package com.gigya.socialize.android;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Watches for the "gsapi://result/" redirect. Its query and/or fragment name the result:
 * provider (required on success), user and friends (comma list, both optional), or error.
 */
public class l extends android.webkit.WebViewClient {

	static final String RESULT_URL = "gsapi://result/";

	final GSWebViewActivity activity;

	public l(GSWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url == null || !url.startsWith(RESULT_URL)) {
			return false;
		}
		n request = activity.a;
		if (request == null) {
			activity.finish();
			return true;
		}
		Map<String, String> result = parse(url.substring(RESULT_URL.length()));
		if (result.containsKey("error")) {
			request.a(result.get("error"));
		} else {
			request.d(result);
		}
		return true;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		return shouldOverrideUrlLoading(view, request.getUrl().toString());
	}

	/** Reads k=v pairs from a "?query#fragment" tail; later pairs win. */
	static Map<String, String> parse(String tail) {
		Map<String, String> out = new HashMap<String, String>();
		for (String pair : tail.split("[?#&]")) {
			int eq = pair.indexOf('=');
			if (pair.length() == 0 || eq == 0) {
				continue;
			}
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				out.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				c.a(e);
			}
		}
		return out;
	}
}
