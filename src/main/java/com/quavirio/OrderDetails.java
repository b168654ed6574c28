package com.quavirio;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirio.adapter.OrderSummaryAdapter;
import com.quavirio.cache.CacheManager;
import com.quavirio.cache.OrderCache;
import com.quavirio.data.DialogUtil;
import com.quavirio.goldsnation.R;
import com.quavirio.model.DigitalProof;
import com.quavirio.model.MemberProfile;
import com.quavirio.model.OrderTarget;
import com.quavirio.webtask.OrderAcceptTask;
import com.quavirio.webtask.OrderCompleteTask;
import com.quavirio.webtask.OrderDeclineTask;
import com.quavirio.webtask.OrdersWebTask;
import com.quavirio.webtask.base.TaskListener;
import com.quavirio.webtask.base.TaskManager;
import com.quavirio.webtask.base.WebTask;
import com.cyralio.android.BaseActivity;

import java.util.ArrayList;

/**
 * One order, opened from a row of any tab with the "Order" extra. It has three segments: the
 * details with the actions the order's state allows, its targets, and its proof slots.
 */
public class OrderDetails extends BaseActivity implements TaskListener {

	/** The request code of the gallery; 2 is used by the image viewer and the post screen. */
	static final int PICK_IMAGE = 1;

	MemberProfile order;
	DigitalProof[] proofs = new DigitalProof[0];
	String errorKey = "errorMessage";
	Bitmap uploadBitmap;

	View detailsLayout;
	View targetsLayout;
	View proofsLayout;
	LinearLayout targetsList;
	LinearLayout proofsList;
	TextView subjectText;
	TextView statusText;
	TextView pointsText;
	TextView dueText;
	TextView orderText;
	Button acceptButton;
	Button declineButton;
	Button submitButton;
	Button declineActiveButton;
	Button deniedButton;
	Button targetsAcceptButton;
	Button uploadButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		setContentView(R.layout.order_details);

		detailsLayout = findViewById(R.id.layout_details);
		targetsLayout = findViewById(R.id.layout_targets);
		proofsLayout = findViewById(R.id.layout_proofs);
		targetsList = (LinearLayout) findViewById(R.id.list_targets);
		proofsList = (LinearLayout) findViewById(R.id.list_proofs);
		subjectText = (TextView) findViewById(R.id.textView_subject);
		statusText = (TextView) findViewById(R.id.textView_status);
		pointsText = (TextView) findViewById(R.id.textView_points);
		dueText = (TextView) findViewById(R.id.textView_due);
		orderText = (TextView) findViewById(R.id.textView_order);
		acceptButton = (Button) findViewById(R.id.button_accept);
		declineButton = (Button) findViewById(R.id.button_decline);
		submitButton = (Button) findViewById(R.id.button_submit);
		declineActiveButton = (Button) findViewById(R.id.button_decline_active);
		deniedButton = (Button) findViewById(R.id.button_denied);
		targetsAcceptButton = (Button) findViewById(R.id.button_targets_accept);
		uploadButton = (Button) findViewById(R.id.button_upload);

		findViewById(R.id.button_segment_details).setOnClickListener(new OrderDetailsActionListener(this));
		findViewById(R.id.button_segment_targets).setOnClickListener(new DetailsProceedListener(this));
		findViewById(R.id.button_segment_proofs).setOnClickListener(new DetailsRefreshListener(this));
		acceptButton.setOnClickListener(new OrderDetailsAcceptListener(this));
		targetsAcceptButton.setOnClickListener(new DetailsSubmitListener(this));
		declineButton.setOnClickListener(new DetailsCancelListener(this));
		submitButton.setOnClickListener(new DetailsRetryListener(this));
		declineActiveButton.setOnClickListener(new DetailsDeclineAltListener(this));
		deniedButton.setOnClickListener(new DeniedListener(this));
		uploadButton.setOnClickListener(new ProofUploadListener(this));

		MemberProfile extra = (MemberProfile) getIntent().getExtras().getSerializable("Order");
		refreshOrder(extra);
		bindOrder(extra);
		showDetails();
		hideTargetSegment();
		hideProofSegment();
	}

	public final void acceptOrder() {
		startOrderTask(new OrderAcceptTask(OrderCache.account.getSessionToken().getValue(), order.getMyOrderId()), "Accepting Order");
	}

	public final void declineOrder() {
		startOrderTask(new OrderDeclineTask(OrderCache.account.getSessionToken().getValue(), order.getMyOrderId()), "Declining Order");
	}

	public final void declineOrderAlt() {
		declineOrder();
	}

	public final void submitOrder() {
		startOrderTask(new OrderCompleteTask(OrderCache.account.getSessionToken().getValue(), order.getMyOrderId()), "Submitting Order");
	}

	private void startOrderTask(WebTask task, String message) {
		showProgress(true, message);
		task.setListener(this);
		TaskManager.getInstance().execute(task);
	}

	/**
	 * An accepted, declined or submitted order is shown as the server returns it, and the orders
	 * are fetched again so that every tab shows its new state.
	 */
	@Override
	public final void onTaskFinished(final WebTask webTask) {
		showProgress(false, "Loading");
		if (webTask.error != null) {
			DialogUtil.showDialog("Error", webTask.error, this);
			return;
		}
		if (webTask instanceof OrdersWebTask) {
			return;
		}

		ArrayList orders = new ArrayList();
		if (webTask instanceof OrderAcceptTask) {
			orders = ((OrderAcceptTask) webTask).getOrders();
		} else if (webTask instanceof OrderDeclineTask) {
			orders = ((OrderDeclineTask) webTask).getOrders();
		} else if (webTask instanceof OrderCompleteTask) {
			orders = ((OrderCompleteTask) webTask).getOrders();
		}
		if (orders.size() == 0) {
			DialogUtil.showDialog("Error", "invalid web response", this);
			return;
		}

		MemberProfile changed = (MemberProfile) orders.get(0);
		refreshOrder(changed);
		bindOrder(changed);

		startOrderTask(new OrdersWebTask(OrderCache.account.getSessionToken().getValue(), OrderCache.account.getMember().getId()), "Loading");
	}

	/**
	 * The gallery hands back the chosen image's path, which is uploaded as a proof. The image
	 * viewer and the post screen may have changed the order, which they leave in
	 * OrderCache.currentOrder.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PICK_IMAGE) {
			if (resultCode == RESULT_OK && data != null && data.getStringExtra("path") != null) {
				uploadBitmap = BitmapFactory.decodeFile(data.getStringExtra("path"));
				if (uploadBitmap == null) {
					DialogUtil.showDialog("Error", "The image could not be read", this);
					return;
				}
				showProgress(true, "Uploading image");
				new ProofUploadTask(this).execute();
			}
		} else if (OrderCache.currentOrder != null) {
			refreshOrder(OrderCache.currentOrder);
			bindOrder(OrderCache.currentOrder);
		}
	}

	/**
	 * Makes the given order the one shown, and rebuilds its targets and proof slots.
	 */
	public final void refreshOrder(MemberProfile changed) {
		order = changed;
		OrderCache.currentOrder = changed;
		showTargets(changed.getTargets());
		buildProofs(changed);
	}

	/**
	 * Fills the details and shows the actions the order's state allows: accept or decline while
	 * it is available, submit, decline or upload once it is accepted, the reason once it is denied.
	 */
	public final void bindOrder(MemberProfile shown) {
		subjectText.setText(shown.getOrderSubject());
		statusText.setText(shown.getOrderStatusText());
		try {
			statusText.setTextColor(Color.parseColor(shown.getOrderStatusColor()));
		} catch (IllegalArgumentException e) {
			statusText.setTextColor(Color.BLACK);
		}
		pointsText.setText("Points: " + shown.getOrderPoints() + "   Credits: " + shown.getOrderCredits());
		if ("1".equals(shown.getOrderNoDueDate())) {
			dueText.setText("No due date");
		} else {
			dueText.setText("Due: " + shown.getOrderDueDate());
		}
		orderText.setText(shown.getOrderOrder());

		// Status code 0 is an available order, 5 an accepted one, 2 a denied one.
		boolean available = "0".equals(shown.getOrderStatusCode());
		boolean active = "5".equals(shown.getOrderStatusCode());
		boolean denied = "2".equals(shown.getOrderStatusCode());
		setVisible(acceptButton, available);
		setVisible(declineButton, available);
		setVisible(targetsAcceptButton, available);
		setVisible(submitButton, active);
		setVisible(declineActiveButton, active);
		setVisible(uploadButton, active);
		setVisible(deniedButton, denied);
	}

	private static void setVisible(View view, boolean visible) {
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void showDetails() {
		detailsLayout.setVisibility(View.VISIBLE);
	}

	public final void hideDetails() {
		detailsLayout.setVisibility(View.GONE);
	}

	/**
	 * One row a target: its icon and its message, or the member's own share of it.
	 */
	public final void showTargets(ArrayList targets) {
		targetsList.removeAllViews();
		for (int i = 0; i < targets.size(); i++) {
			OrderTarget target = (OrderTarget) targets.get(i);
			LinearLayout row = new LinearLayout(this);
			ImageView icon = new ImageView(this);
			icon.setImageResource(OrderSummaryAdapter.getIconResource(target.getSiteName(), 1));
			TextView text = new TextView(this);
			text.setText(target.getName() + ": " + target.getMessage());
			row.addView(icon);
			row.addView(text);
			row.setOnClickListener(new ProviderItemClickListener(this, targets, i));
			targetsList.addView(row);
		}
	}

	public final void showTargetSegment() {
		targetsLayout.setVisibility(View.VISIBLE);
	}

	public final void hideTargetSegment() {
		targetsLayout.setVisibility(View.GONE);
	}

	/**
	 * One slot a required proof, or more when more are attached. A slot's tag is its index; a
	 * slot with an image shows it.
	 */
	public final void buildProofs(MemberProfile shown) {
		ArrayList digital = shown.getDigitalProofs();
		int required = 0;
		try {
			required = Integer.parseInt(shown.getOrderProofsRequired());
		} catch (NumberFormatException e) {
		}
		proofs = new DigitalProof[Math.max(required, digital.size())];
		proofsList.removeAllViews();
		for (int i = 0; i < proofs.length; i++) {
			ImageView slot = new ImageView(this);
			slot.setTag(String.valueOf(i));
			if (i < digital.size()) {
				proofs[i] = (DigitalProof) digital.get(i);
				CacheManager.getInstance().getCache().loadImage(proofs[i].getProof(), slot);
			} else {
				slot.setImageResource(R.drawable.no_image);
			}
			slot.setOnClickListener(new ProofImageClickListener(this, shown));
			proofsList.addView(slot);
		}
	}

	public final void showProofSegment() {
		proofsLayout.setVisibility(View.VISIBLE);
	}

	public final void hideProofSegment() {
		proofsLayout.setVisibility(View.GONE);
	}

	/**
	 * Opens the gallery; the image chosen there comes back in onActivityResult.
	 */
	public final void showUploadDialog(View view) {
		startActivityForResult(new Intent(this, AndroidCustomGalleryActivity.class), PICK_IMAGE);
	}

	public final void copyToClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("message", text));
	}

	/**
	 * Scales to a width of 800, keeping the aspect ratio.
	 */
	static Bitmap scaleBitmap(Bitmap bitmap) {
		int height = bitmap.getHeight() * 800 / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, 800, height, true);
	}

	/**
	 * Drops the cached images, to free memory for the upload.
	 */
	final void releaseImageCache() {
		CacheManager.getInstance().getCache().clearCache();
	}
}
