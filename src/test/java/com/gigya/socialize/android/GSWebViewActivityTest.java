/*
 * Drives GSWebViewActivity under Robolectric. open stores an n built from the type, parameters,
 * sdk, outcome and id in c.j under that id, then starts the screen with the id as the rid extra.
 * The tests check the loaded URL, a redirect's effect, and finishing without one; sdk and Outcome
 * are shared by every open of a test.
 */
package com.gigya.socialize.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gigya.socialize.android.callbacks.d;
import com.gigya.socialize.f;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The SDK's web sign-in screen, started for a request as the SDK starts it. */
@RunWith(RobolectricTestRunner.class)
public class GSWebViewActivityTest {

	/**
	 * done counts calls of a and failed counts calls of b, so the tests can assert each fires
	 * exactly once.
	 */
	static final class Outcome implements d {
		int done;
		int failed;

		public void a() {
			done++;
		}

		public void b() {
			failed++;
		}
	}

	c sdk;
	Outcome outcome = new Outcome();

	ActivityController<GSWebViewActivity> open(s type, f params, int rid) {
		if (sdk == null) {
			sdk = new c("KEY", Robolectric.buildActivity(Activity.class).setup().get());
		}
		// The entry must be in c.j before the screen starts, since the intent carries only the
		// rid; each test uses its own id.
		c.j.put(rid, new n(type, params, sdk, outcome, rid));
		Intent intent = new Intent().putExtra("rid", rid);
		return Robolectric.buildActivity(GSWebViewActivity.class, intent).setup();
	}

	/**
	 * Takes the first child of the content frame, so the screen is expected to set its web view as
	 * the content view.
	 */
	static WebView web(GSWebViewActivity screen) {
		return (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * Takes alternating keys and values: params("cid", "c7") calls a("cid", "c7") once; an odd
	 * count throws on the last key.
	 */
	static f params(String... pairs) {
		f params = new f();
		for (int i = 0; i < pairs.length; i += 2) {
			params.a(pairs[i], pairs[i + 1]);
		}
		return params;
	}

	@Test
	public void urlsCarryTheRequestsParameters() throws Exception {
		GSWebViewActivity loginUi = open(s.showLoginUI, params("enabledProviders", "Facebook,Twitter", "cid", "c7"), 71).get();
		String url = shadowOf(web(loginUi)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://socialize.gigya.com/gs/mobile/loginui.aspx?"));
		assertTrue(url, url.contains("requestType=showLoginUI") && url.contains("enabledProviders=Facebook%2CTwitter")
				&& url.contains("cid=c7") && url.contains("redirect_uri=gsapi%3A%2F%2Fresult%2F"));
		assertEquals("Sign In", loginUi.getTitle().toString());

		GSWebViewActivity facebook = open(s.login, params("provider", "Facebook", "facebookAppId", "555"), 72).get();
		url = shadowOf(web(facebook)).getLastLoadedUrl();
		assertFalse(facebook.b);
		assertTrue(url, url.startsWith("https://socialize.gigya.com/socialize.login?")
				&& url.contains("client_id=KEY") && url.contains("x_provider=Facebook"));

		// Must run before the opens below: their URLs are expected to carry sdk.a().b() as
		// oauth_token, and the last test shows sdk.a() is null when no redirect happened.
		web(loginUi).getWebViewClient().shouldOverrideUrlLoading(web(loginUi), "gsapi://result/?provider=twitter");
		GSWebViewActivity add = open(s.addConnection, params("provider", "LinkedIn"), 73).get();
		url = shadowOf(web(add)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://socialize.gigya.com/socialize.addConnection?")
				&& url.contains("oauth_token=" + sdk.a().b()) && url.contains("x_provider=LinkedIn"));
		url = shadowOf(web(open(s.showAddConnectionsUI, new f(), 76).get())).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://socialize.gigya.com/gs/mobile/loginui.aspx?") && url.contains("oauth_token=" + sdk.a().b()));
	}

	@Test
	public void redirectEndsTheRequestAndConnectsTheIdentity() {
		GSWebViewActivity screen = open(s.showLoginUI, new f(), 74).get();

		// The fragment form #provider= counts as a result too.
		assertTrue(web(screen).getWebViewClient().shouldOverrideUrlLoading(web(screen), "gsapi://result/#provider=twitter"));
		assertTrue(screen.isFinishing());
		assertEquals(1, outcome.done);
		assertTrue(sdk.a().c());
		assertFalse(c.j.containsKey(74));
	}

	@Test
	public void finishingWithoutResultCancels() {
		ActivityController<GSWebViewActivity> screen = open(s.showLoginUI, new f(), 75);
		// Kept before finishing so the request can still be checked after destroy.
		n request = screen.get().a;

		screen.get().finish();
		screen.destroy();
		assertNotNull(request.b());
		assertEquals(1, outcome.failed);
		assertEquals(null, sdk.a());
	}
}
