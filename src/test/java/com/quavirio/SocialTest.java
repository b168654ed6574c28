/*
 * Covers what tapping an order's targets does, and the social connections menu, against the stub
 * server. Posting to a network and adding a connection both start Gigya's GSWebViewActivity.
 * signIn completes that screen by handing its WebViewClient a gsapi result URL that names the
 * provider. Connections are stored as one comma-separated string under the key connections in the
 * connections SharedPreferences. The tests seed and read that string directly.
 */
package com.quavirio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gigya.socialize.android.GSWebViewActivity;
import com.quavirio.cache.OrderCache;
import com.quavirio.goldsnation.R;
import com.quavirio.model.OrderTarget;
import com.quavirio.social.ConnectionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Acting on a target, and the social connections menu. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest extends JobTestBase {

	/** Runs the sign-in screen that the activity started, up to the redirect naming the provider. */
	static void signIn(Activity from, String provider) throws Exception {
		// The next activity started must be Gigya's web view screen.
		Intent web = waitForStart(from);
		assertEquals(GSWebViewActivity.class.getName(), web.getComponent().getClassName());
		GSWebViewActivity screen = start(GSWebViewActivity.class, web);
		// The screen's WebView is the first child of its content view.
		WebView view = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		// Passing the redirect straight to the client completes sign-in without loading a page,
		// and the screen must finish on it.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "gsapi://result/?provider=" + provider);
		assertTrue(screen.isFinishing());
	}

	/**
	 * Targets are the children of targetsList in list order. On Available row 0, target 0 is
	 * Twitter, 2 mails, 3 copies and opens a link, and 4 does nothing.
	 */
	static void tapTarget(OrderDetails details, int position) {
		details.targetsList.getChildAt(position).performClick();
	}

	@Test
	public void postToTwitterSignsInThenRecordsTheShare() throws Exception {
		OrderDetails details = openOrder("Available", Available.class, 0);
		tapTarget(details, 0);
		GigyaPost post = start(GigyaPost.class, shadowOf(details).getNextStartedActivity());
		assertEquals("Twitter", post.statusText.getText().toString());
		post.messageEdit.setText("Big spring sale!");

		// With no connection yet, the first click starts sign-in instead of posting. After signing
		// in to twitter nothing more is started, and the second click posts.
		post.postButton.performClick();
		signIn(post, "twitter");
		assertNull(shadowOf(post).getNextStartedActivity());
		post.postButton.performClick();

		assertEquals("Message has been posted", dialogText());
		// The posted text becomes the message of the target in the cached current order.
		OrderTarget twitter = (OrderTarget) OrderCache.currentOrder.getTargets().get(0);
		assertEquals("Big spring sale!", twitter.getMessage());
		// Confirming the success dialog finishes the post screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> post.isFinishing());
	}

	@Test
	public void otherTargetsMailCopyAndOpenOrDoNothing() throws Exception {
		OrderDetails details = openOrder("Available", Available.class, 0);

		tapTarget(details, 2);
		Intent chooser = shadowOf(details).getNextStartedActivity();
		// The mail target starts a chooser that wraps an ACTION_SEND Intent carrying the share
		// text.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Spring sale at Gold Street: 20% off all week! #springsale", mail.getStringExtra(Intent.EXTRA_TEXT));

		tapTarget(details, 3);
		// Target 3 first asks in a dialog. Confirming copies the share text to the clipboard and
		// opens the target's URL.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ClipboardManager clipboard = (ClipboardManager) details.getSystemService(Context.CLIPBOARD_SERVICE);
		waitFor(() -> clipboard.hasPrimaryClip());
		assertEquals("Spring sale at Gold Street: 20% off all week! #springsale", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("http://blog.example/post", shadowOf(details).getNextStartedActivity().getDataString());

		// Target 4 starts nothing and shows no dialog, so the latest dialog is still the one from
		// target 3.
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		tapTarget(details, 4);
		assertNull(shadowOf(details).getNextStartedActivity());
		assertEquals(asked, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void connectionsMenuSignsInAddsAndRemovesConnections() throws Exception {
		Active tab = start(Active.class, tabIntent(logIn("alice", "secret1"), "Active"));
		tab.getSharedPreferences("connections", 0).edit().putString("connections", "twitter,facebook").commit();

		shadowOf(tab).clickMenuItem(R.id.menuItem_social_network);
		signIn(tab, "twitter");
		shadowOf(tab).clickMenuItem(R.id.menuItem_social_network);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Item 0 is Add a connection, which starts another sign-in.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		signIn(tab, "facebook");

		shadowOf(tab).clickMenuItem(R.id.menuItem_social_network);
		waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length == 3);
		assertArrayEquals(new CharSequence[] {"Add a connection", "Log Out from twitter", "Log Out from facebook"},
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		// Item 1 logs out of twitter and removes it from the stored string, leaving facebook.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("facebook", tab.getSharedPreferences("connections", 0).getString("connections", null));

		// Clears the recorded dialogs so that the wait below can only see the dialog this click
		// opens.
		ShadowAlertDialog.reset();
		shadowOf(tab).clickMenuItem(R.id.menuItem_social_network);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertArrayEquals(new CharSequence[] {"Add a connection", "Log Out from facebook"},
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	@Test
	public void removingAConnectionDropsOnlyTheFirstMatchIgnoringCase() {
		Context context = RuntimeEnvironment.getApplication();
		// The leading comma gives an empty first entry. Removing TW drops only the first tw,
		// ignoring case, and the empty entry goes too: ",fb,tw,tw" becomes "fb,tw".
		context.getSharedPreferences("connections", 0).edit().putString("connections", ",fb,tw,tw").commit();

		ConnectionStore.removeConnection("TW", context);
		assertEquals("fb,tw", context.getSharedPreferences("connections", 0).getString("connections", null));
	}
}
