// Stand-in for the Gigya social SDK's obfuscated class k (web chrome client); written from this app's calls, not the SDK's code.
package com.gigya.socialize.android;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class k extends WebChromeClient {

	final GSWebViewActivity activity;

	public k(GSWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		// The window progress bar runs 0..10000.
		activity.setProgress(progress * 100);
	}
}
