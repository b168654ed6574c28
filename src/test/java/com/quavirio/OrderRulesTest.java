/*
 * Checks the rules behind the order rows and parsed orders without the stub server.
 * ProofDeleteTask.parseOrder turns hand-built JSON into a MemberProfile, and OrderSummaryAdapter
 * renders that order as a one-row list. The helpers build the JSON from a fixed DATES block and a
 * targets block of any size. This lets each status code be matched to the single date it shows and
 * the icon layout be driven by the target count. Drawables are identified by the resource id
 * Robolectric records when each one is created.
 */
package com.quavirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavirio.adapter.OrderSummaryAdapter;
import com.quavirio.data.ImageLoader;
import com.quavirio.goldsnation.R;
import com.quavirio.model.DigitalProof;
import com.quavirio.model.MemberProfile;
import com.quavirio.model.OrderTarget;
import com.quavirio.webtask.ProofDeleteTask;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the order lists and the order screen rest on. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {

	/**
	 * Each date field has its own placeholder, so the row's text shows which field a status reads;
	 * for example, code 4 shows d-due.
	 */
	static final String DATES = "\"order_startdate\":\"d-start\",\"order_duedate\":\"d-due\",\"order_completed\":\"d-done\","
			+ "\"order_accepted_date\":\"d-accepted\",\"points_awarded_date\":\"d-awarded\",\"points_denied\":\"d-denied\"";

	/**
	 * The caller's fields must be well-formed JSON members; they follow the subject and dates
	 * inside one object.
	 */
	static MemberProfile order(String fields) {
		return ProofDeleteTask.parseOrder("{\"order_subject\":\"Subject\"," + DATES + "," + fields + "}");
	}

	/**
	 * Wraps one order in a single-item list and asks for row 0 with no view to recycle, so each
	 * call builds a new row.
	 */
	static View row(MemberProfile order) {
		ArrayList orders = new ArrayList();
		orders.add(order);
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		return new OrderSummaryAdapter(RuntimeEnvironment.getApplication(), orders).getView(0, null, list);
	}

	static String sent(MemberProfile order) {
		return ((TextView) row(order).findViewById(R.id.textView_sent)).getText().toString();
	}

	/**
	 * Puts a comma before every entry but the first. For example, targets(2) gives two Twitter
	 * objects, and targets(0) gives an empty array.
	 */
	static String targets(int count) {
		StringBuilder json = new StringBuilder("\"order_targets\":[");
		for (int i = 0; i < count; i++) {
			json.append(i == 0 ? "" : ",").append("{\"target_title\":\"Twitter\",\"target_code\":\"twitter\"}");
		}
		return json.append("]").toString();
	}

	/**
	 * The child at index must be an ImageView; its drawable's source resource id is returned.
	 */
	static int icon(LinearLayout iconRow, int index) {
		return shadowOf(((ImageView) iconRow.getChildAt(index)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void eachStateShowsItsLabelAndDate() {
		// Codes 1 to 6 each pair a label with one date field: 1 awarded, 2 denied, 3 completed, 4
		// due, 5 start and 6 accepted.
		assertEquals("Awarded d-awarded", sent(order("\"order_status_code\":\"1\"")));
		assertEquals("Denied d-denied", sent(order("\"order_status_code\":\"2\"")));
		assertEquals("Submitted d-done", sent(order("\"order_status_code\":\"3\"")));
		assertEquals("Expired d-due", sent(order("\"order_status_code\":\"4\"")));
		assertEquals("Sent d-start", sent(order("\"order_status_code\":\"5\"")));
		assertEquals("Declined d-accepted", sent(order("\"order_status_code\":\"6\"")));
		// An unknown code such as x falls back to code 5's label and start date.
		assertEquals("Sent d-start", sent(order("\"order_status_code\":\"x\"")));
		assertEquals("Subject", ((TextView) row(order("\"order_status_code\":\"1\"")).findViewById(R.id.textView_name)).getText().toString());
	}

	@Test
	public void iconsShrinkWithMoreTargetsAndTheSixthBecomesMore() {
		// layout_row_Images holds rows of icons. With one target the first row starts with the
		// size-3 Twitter icon; with none it shows the physical icon instead.
		LinearLayout one = (LinearLayout) ((LinearLayout) row(order(targets(1))).findViewById(R.id.layout_row_Images)).getChildAt(0);
		assertEquals(R.drawable.twitter_3, icon(one, 0));
		LinearLayout none = (LinearLayout) ((LinearLayout) row(order(targets(0))).findViewById(R.id.layout_row_Images)).getChildAt(0);
		assertEquals(R.drawable.physical_3, icon(none, 0));

		// With seven targets the icons drop to size 2. The second row has three children, and its
		// last is more_2 in place of the remaining targets.
		LinearLayout rows = (LinearLayout) row(order(targets(7))).findViewById(R.id.layout_row_Images);
		assertEquals(R.drawable.twitter_2, icon((LinearLayout) rows.getChildAt(0), 0));
		LinearLayout second = (LinearLayout) rows.getChildAt(1);
		assertEquals(3, second.getChildCount());
		assertEquals(R.drawable.more_2, icon(second, 2));
	}

	@Test
	public void targetsTakeTheMembersShareAndProofsTheirSlots() {
		// The first target's member_share is an empty string, so its own share text stays its
		// message. The second target's member_share object replaces that text with share_message.
		// The second proof has no proof_id, which parses to null.
		MemberProfile shared = order("\"order_targets\":[{\"target_title\":\"Facebook\",\"target_code\":\"facebook\","
				+ "\"target_share\":\"Share this\",\"target_url\":\"fb.example\",\"member_share\":\"\"},"
				+ "{\"target_title\":\"Twitter\",\"target_share\":\"Tweet this\","
				+ "\"member_share\":{\"share_message\":\"I tweeted\",\"share_date\":\"2026-12-01\"}}],"
				+ "\"order_proofs\":{\"digital\":[{\"proof_id\":\"9\",\"proof\":\"http://x/9.png\"},{\"proof\":\"http://x/10.png\"}]}");

		OrderTarget facebook = (OrderTarget) shared.getTargets().get(0);
		assertEquals("Facebook", facebook.getName());
		assertEquals("facebook", facebook.getSiteName());
		assertEquals("fb.example", facebook.getUrl());
		assertEquals("Share this", facebook.getMessage());
		assertEquals("I tweeted", ((OrderTarget) shared.getTargets().get(1)).getMessage());
		assertEquals(2, shared.getDigitalProofs().size());
		assertEquals("9", ((DigitalProof) shared.getDigitalProofs().get(0)).getProofId());
		assertNull(((DigitalProof) shared.getDigitalProofs().get(1)).getProofId());

		// A member_share without share_message and a target without share fields still parse as
		// two targets. order_proofs given as a string instead of an object yields no digital
		// proofs.
		MemberProfile brokenShare = order("\"order_targets\":[{\"target_title\":\"A\",\"member_share\":{\"share_date\":\"x\"}},"
				+ "{\"target_title\":\"B\"}],\"order_proofs\":\"{}\"");
		assertEquals(2, brokenShare.getTargets().size());
		assertEquals(0, brokenShare.getDigitalProofs().size());

		// Loading a null URL puts the no_image placeholder in the view.
		ImageView noProof = new ImageView(RuntimeEnvironment.getApplication());
		new ImageLoader(RuntimeEnvironment.getApplication()).loadImage(null, noProof);
		assertEquals(R.drawable.no_image, shadowOf(noProof.getDrawable()).getCreatedFromResId());
	}
}
