// Stand-in for the Gigya social SDK's obfuscated class g (URL query builder); written from this app's calls, not the SDK's code.
package com.gigya.socialize;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

public class g {

	/** "k=v&k2=v2" with URL-encoded keys and values; absent (null) keys are not in the params. */
	public static String a(f params) {
		StringBuilder sb = new StringBuilder();
		Iterator<String> keys = params.d.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			String value = params.b(key);
			if (value == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(encode(key)).append('=').append(encode(value));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
