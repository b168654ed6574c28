/*
 * Drives the order screen against the stub server: each test logs in through openOrder, opens one
 * row of a tab's list and taps the screen's buttons by view id. Accept, decline and submit finish
 * on web task threads. Those tests therefore poll OrderCache's lists with waitFor until a size
 * changes, and only then check the status label and buttons. Dialog checks go through dialogText,
 * which waits for a showing alert that is not a progress dialog.
 */
package com.quavirio;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirio.cache.OrderCache;
import com.quavirio.goldsnation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Opening an order, accepting, declining and submitting it, and the denied reason. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest extends JobTestBase {

	/**
	 * Casts without a check, so the view must be a TextView; any other view fails the test with a
	 * ClassCastException.
	 */
	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Finds the button by its layout id; an id missing from the screen gives a
	 * NullPointerException here.
	 */
	static void click(OrderDetails details, int id) {
		details.findViewById(id).performClick();
	}

	@Test
	public void openShowsDetailsTargetsAndProofSegments() throws Exception {
		OrderDetails details = openOrder("Available", Available.class, 0);

		assertEquals("Tweet about the spring sale", text(details.subjectText));
		assertEquals("Available", text(details.statusText));
		assertEquals("Points: 50   Credits: 5", text(details.pointsText));
		assertEquals("Due: 2027-03-31", text(details.dueText));
		assertEquals(View.VISIBLE, details.acceptButton.getVisibility());
		assertEquals(View.GONE, details.submitButton.getVisibility());

		// The three segment buttons switch layouts in turn: each one shows its own layout and sets
		// the one shown before to GONE.
		click(details, R.id.button_segment_targets);
		assertEquals(View.GONE, details.detailsLayout.getVisibility());
		assertEquals(View.VISIBLE, details.targetsLayout.getVisibility());
		// The first available order carries five targets. Each child of targetsList is a
		// LinearLayout whose second child holds the target's name and share text.
		assertEquals(5, details.targetsList.getChildCount());
		View twitter = ((LinearLayout) details.targetsList.getChildAt(0)).getChildAt(1);
		assertEquals("Twitter: Spring sale at Gold Street: 20% off all week! #springsale", text(twitter));

		click(details, R.id.button_segment_proofs);
		assertEquals(View.GONE, details.targetsLayout.getVisibility());
		assertEquals(View.VISIBLE, details.proofsLayout.getVisibility());
		click(details, R.id.button_segment_details);
		assertEquals(View.VISIBLE, details.detailsLayout.getVisibility());
		assertEquals(View.GONE, details.proofsLayout.getVisibility());
	}

	@Test
	public void acceptMovesTheOrderToActive() throws Exception {
		OrderDetails details = openOrder("Available", Available.class, 0);

		click(details, R.id.button_accept);
		// At login Available holds two orders and Active three. Four active and one available
		// therefore show that the accepted order moved across.
		waitFor(() -> OrderCache.activeOrders != null && OrderCache.activeOrders.size() == 4);
		assertEquals("Active", text(details.statusText));
		assertEquals(View.VISIBLE, details.submitButton.getVisibility());
		assertEquals(1, OrderCache.availableOrders.size());
	}

	@Test
	public void declineMovesTheOrderToDeclined() throws Exception {
		OrderDetails details = openOrder("Active", Active.class, 2);

		click(details, R.id.button_decline_active);
		// Active row 2 is declined: Active drops from three orders to two, and Declined grows to
		// two.
		waitFor(() -> OrderCache.declinedOrders != null && OrderCache.declinedOrders.size() == 2);
		assertEquals("Declined", text(details.statusText));
		assertEquals(2, OrderCache.activeOrders.size());
	}

	@Test
	public void submitIsRefusedWhileProofsAreMissing() throws Exception {
		// Active row 1 still lacks one proof, so submit is refused with a dialog and the status
		// stays Active. Row 0 has its proofs, so it is submitted and History grows to four.
		OrderDetails missing = openOrder("Active", Active.class, 1);
		click(missing, R.id.button_submit);
		assertEquals("This order needs 1 proof(s) before it can be submitted", dialogText());
		assertEquals("Active", text(missing.statusText));

		OrderDetails complete = openOrder("Active", Active.class, 0);
		click(complete, R.id.button_submit);
		waitFor(() -> OrderCache.historyOrders != null && OrderCache.historyOrders.size() == 4);
		assertEquals("Submitted", text(complete.statusText));
	}

	@Test
	public void deniedOrderTellsWhy() throws Exception {
		// The first History order was denied, so its denied button shows, and tapping it shows the
		// reason as a dialog.
		OrderDetails details = openOrder("History", History.class, 0);

		assertEquals(View.VISIBLE, details.deniedButton.getVisibility());
		click(details, R.id.button_denied);
		assertEquals("The photo does not show the product.", dialogText());
	}
}
