package com.quavirio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabHost;

import apiserver.ApiServer;

import com.quavirio.cache.OrderCache;
import com.quavirio.goldsnation.R;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the API server of stubs/ on 127.0.0.1:80 for each test (ApiConfig points there through
 * the api.baseUrl setting) and drives the app as the phone would: the main looper runs while web
 * tasks finish on their threads.
 */
public abstract class JobTestBase {

	ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(80);
		// The app counts as installed from the store, so HockeyApp skips its update check, which goes online.
		RuntimeEnvironment.getApplication().getPackageManager()
				.setInstallerPackageName("com.quavirio.goldsnation", "com.android.vending");
		OrderCache.clearOrders();
		OrderCache.account = null;
		OrderCache.headerUrl = null;
		OrderCache.currentOrder = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** Waits until the activity starts another one, and returns that Intent. */
	static Intent waitForStart(Activity activity) throws Exception {
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The message of the newest alert dialog other than a progress dialog, once it shows. */
	static String dialogText() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing());
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** Logs in from the app's start, through the login and splash screens; returns Home's Intent. */
	static Intent logIn(String username, String password) throws Exception {
		QuavirioActivity login = Robolectric.buildActivity(QuavirioActivity.class).setup().get();
		waitFor(() -> login.loginResults != null);
		login.usernameField.setText(username);
		login.passwordField.setText(password);
		login.loginButton.performClick();
		Intent splash = waitForStart(login);
		SplashScreen screen = Robolectric.buildActivity(SplashScreen.class, splash).setup().get();
		return waitForStart(screen);
	}

	/** Starts Home and returns the Intent that it puts in the tab with the given tag. */
	static Intent tabIntent(Intent home, String tag) {
		TabHost tabs = start(Home.class, home).getTabHost();
		return shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Logs in as alice, opens a tab and taps a row of its list: returns the order screen it opens. */
	static OrderDetails openOrder(String tag, Class<? extends Activity> type, int position) throws Exception {
		Activity tab = start(type, tabIntent(logIn("alice", "secret1"), tag));
		((ListView) tab.findViewById(R.id.ordersListView)).performItemClick(null, position, 0);
		return start(OrderDetails.class, shadowOf(tab).getNextStartedActivity());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
