/*
 * Checks the five tabs that Home hosts, the refresh menu item and logout, against the stub server.
 * Each tab's Intent is taken from Home's TabHost by its tag and started as its own activity, and
 * that activity's ordersList shows rows from OrderCache. Refresh and logout go through the tab's
 * options menu. Server state is changed from the test with web tasks run on the test thread.
 */
package com.quavirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavirio.cache.OrderCache;
import com.quavirio.goldsnation.R;
import com.quavirio.webtask.OrderAcceptTask;
import com.quavirio.webtask.OrdersWebTask;
import com.quavirio.webtask.ReLoginWebTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The five tabs, refresh and logout. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends JobTestBase {

	/**
	 * The view with that id in the row must be a TextView.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void fiveTabsListTheirOrders() throws Exception {
		Intent homeIntent = logIn("alice", "secret1");
		ListView available = start(Available.class, tabIntent(homeIntent, "Available")).ordersList;
		assertEquals(2, available.getAdapter().getCount());
		View first = available.getAdapter().getView(0, null, available);
		assertEquals("Tweet about the spring sale", text(first, R.id.textView_name));
		assertEquals("Sent 2026-12-01", text(first, R.id.textView_sent));
		LinearLayout icons = (LinearLayout) first.findViewById(R.id.layout_row_Images);
		// layout_row_Images holds rows of icons: the first order needs two rows, and the second
		// order's second row has three icons.
		assertEquals(2, icons.getChildCount());
		View crowded = available.getAdapter().getView(1, null, available);
		LinearLayout secondRow = (LinearLayout) ((LinearLayout) crowded.findViewById(R.id.layout_row_Images)).getChildAt(1);
		assertEquals(3, secondRow.getChildCount());

		ListView active = start(Active.class, tabIntent(homeIntent, "Active")).ordersList;
		assertEquals(3, active.getAdapter().getCount());
		ListView awarded = start(Awarded.class, tabIntent(homeIntent, "Awarded")).ordersList;
		// The Awarded row shows its awarded date, and the Declined row shows the declined order's
		// subject.
		assertEquals("Awarded 2026-10-06", text(awarded.getAdapter().getView(0, null, awarded), R.id.textView_sent));
		ListView declined = start(Declined.class, tabIntent(homeIntent, "Declined")).ordersList;
		assertEquals("Recommend us on LinkedIn", text(declined.getAdapter().getView(0, null, declined), R.id.textView_name));
		ListView history = start(History.class, tabIntent(homeIntent, "History")).ordersList;
		assertEquals(3, history.getAdapter().getCount());
		View denied = history.getAdapter().getView(0, null, history);
		// The first History order is denied, so its image label reads Denied.
		assertEquals("Denied", text(denied, R.id.textView_image));
	}

	@Test
	public void refreshFetchesTheServersNewState() throws Exception {
		Intent homeIntent = logIn("alice", "secret1");
		Available tab = start(Available.class, tabIntent(homeIntent, "Available"));
		assertEquals(2, tab.ordersList.getAdapter().getCount());
		// Accepting order 1001 on the server without the app moves it from available to active
		// there. Only a refresh shows that change.
		new OrderAcceptTask(OrderCache.account.getSessionToken().getValue(), "1001").run();

		// A second refresh replaces the task started by the first. The wait ends once that task
		// holds orders and the list shows one available order.
		shadowOf(tab).clickMenuItem(R.id.menuItem_refresh);
		OrdersWebTask replaced = tab.ordersTask;
		shadowOf(tab).clickMenuItem(R.id.menuItem_refresh);
		waitFor(() -> replaced.getOrders() != null && tab.ordersList.getAdapter().getCount() == 1);
		// Sleeps and then idles again so that late task results land before checking four active
		// orders and a closed progress dialog.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, OrderCache.activeOrders.size());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
		Intent homeIntent = logIn("bob", "secret2");
		String session = OrderCache.account.getSessionToken().getValue();
		Active tab = start(Active.class, tabIntent(homeIntent, "Active"));

		// Logout returns to login with FLAG_ACTIVITY_CLEAR_TOP, blanks the cached session token
		// and clears the active list. It also ends the session on the server, so a relogin with
		// the old token reports an error.
		shadowOf(tab).clickMenuItem(R.id.menuItem_logout);
		Intent back = waitForStart(tab);
		assertEquals(QuavirioActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertEquals("", OrderCache.account.getSessionToken().getValue());
		assertNull(OrderCache.activeOrders);
		ReLoginWebTask relogin = new ReLoginWebTask(session);
		relogin.run();
		assertNotNull(relogin.error);
	}
}
