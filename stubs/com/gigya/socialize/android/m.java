// Stand-in for the Gigya social SDK's obfuscated class m (JavaScript debug bridge); written from this app's calls, not the SDK's code.
package com.gigya.socialize.android;

import android.webkit.JavascriptInterface;

public class m {

	final GSWebViewActivity activity;

	public m(GSWebViewActivity activity) {
		this.activity = activity;
	}

	@JavascriptInterface
	public void log(String message) {
		c.b("WebViewDebug: " + message);
	}
}
