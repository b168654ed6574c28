/*
 * Tests the login screen from a cold start against the stub server: what it shows, a full login to
 * Home, a refused password, resuming a saved session and starting with the server down. The
 * session is saved in the login activity's private preferences under session_id. With a live
 * session a new launch goes straight to the splash screen; with a dead one it stays on the form.
 */
package com.quavirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.quavirio.cache.OrderCache;
import com.quavirio.goldsnation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The start, login, and resuming a saved session. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends JobTestBase {

	@Test
	public void startShowsVersionTeamBackgroundAndRegistersCrashReports() throws Exception {
		QuavirioActivity login = Robolectric.buildActivity(QuavirioActivity.class).setup().get();

		assertEquals("GoldsNation 1.0:80", login.statusText.getText().toString());
		ImageView background = (ImageView) login.findViewById(R.id.LoginBackground);
		// The background is set asynchronously, so the test polls until a bitmap is present before
		// reading its height of 480.
		waitFor(() -> background.getDrawable() instanceof BitmapDrawable);
		assertEquals(480, ((BitmapDrawable) background.getDrawable()).getBitmap().getHeight());
		assertEquals(View.GONE, login.findViewById(R.id.imageview_hidden).getVisibility());
		// Starting the screen registers a QuavirioHockeyCallback as the update listener and
		// HockeyApp's handler for uncaught exceptions.
		assertTrue(net.hockeyapp.android.UpdateManager.getLastListener() instanceof QuavirioHockeyCallback);
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof net.hockeyapp.android.ExceptionHandler);
	}

	@Test
	public void loginReachesHomeWithOrdersCached() throws Exception {
		Intent home = logIn("alice", "secret1");

		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		// On the stub server alice is member 101, with two available and three active orders.
		assertEquals("101", OrderCache.account.getMember().getMemberId());
		assertEquals(2, OrderCache.availableOrders.size());
		assertEquals(3, OrderCache.activeOrders.size());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		QuavirioActivity login = Robolectric.buildActivity(QuavirioActivity.class).setup().get();
		login.usernameField.setText("alice");
		login.passwordField.setText("wrong");
		login.loginButton.performClick();

		// The dialog shows the server's message for the refused login, and no screen is started.
		assertEquals("Invalid username or password", dialogText());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void savedSessionResumesAndDeadOneLeavesTheForm() throws Exception {
		ActivityController<QuavirioActivity> first = Robolectric.buildActivity(QuavirioActivity.class).setup();
		waitFor(() -> first.get().loginResults != null);
		first.get().usernameField.setText("bob");
		first.get().passwordField.setText("secret2");
		first.get().loginButton.performClick();
		// Waits for the splash screen to start after bob logs in, then runs onPause before the
		// next launch.
		waitForStart(first.get());
		first.pause();

		QuavirioActivity again = Robolectric.buildActivity(QuavirioActivity.class).setup().get();
		// With bob's saved session live, the new launch skips the form and starts the splash
		// screen, caching member 102.
		Intent splash = waitForStart(again);
		assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
		assertEquals("102", OrderCache.account.getMember().getId());

		// Replaces the saved session with an id the server does not know. The next launch then
		// hides the overlay, ends with reLoginTask null and starts nothing.
		again.getPreferences(Context.MODE_PRIVATE)
				.edit().putString("session_id", "no-such-session").commit();
		QuavirioActivity dead = Robolectric.buildActivity(QuavirioActivity.class).setup().get();
		waitFor(() -> dead.findViewById(R.id.imageview_hidden).getVisibility() == View.GONE);
		waitFor(() -> dead.reLoginTask == null);
		assertNull(shadowOf(dead).getNextStartedActivity());
	}

	@Test
	public void startWithoutServerShowsWhy() throws Exception {
		// With the server stopped, the launch fails and the dialog begins with Could not reach the
		// server.
		server.stop();
		Robolectric.buildActivity(QuavirioActivity.class).setup();

		assertTrue(dialogText().startsWith("Could not reach the server"));
	}
}
