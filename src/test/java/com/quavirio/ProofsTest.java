/*
 * Exercises proofs on the order screen against the stub server: picking an image in the app's
 * gallery and uploading it, upload failures, the proof viewer with its flings, and deleting a
 * proof. Media is registered as the media store's content provider, so the gallery finds one image
 * file copied from the test resources. Results pass between screens by hand with receiveResult.
 * That call hands the gallery's or viewer's result Intent to OrderDetails under the Intent that
 * started it, which is what drives the upload or refreshes the slots.
 */
package com.quavirio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.quavirio.cache.OrderCache;
import com.quavirio.goldsnation.R;
import com.quavirio.webtask.LogOutWebTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;

/** Uploading a proof picked in the gallery, viewing proofs, deleting the proof shown. */
@RunWith(RobolectricTestRunner.class)
public class ProofsTest extends JobTestBase {

	/**
	 * The phone's media store with one image (_ID 1, DATA its file). Thumbnails come from
	 * ShadowMediaStore's stub: getThumbnail's own path reads them with ImageDecoder from a file
	 * descriptor, which legacy graphics can't decode (and closing it needs java.io opened).
	 */
	public static class Media extends ContentProvider {
		/**
		 * Must be set before the provider is queried, because query reads its path for the DATA
		 * column.
		 */
		static File image;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Answers every query with exactly one row, whatever the uri, selection or order. The
			// DATA column gets the image path and every other column gets the Integer 1, which the
			// gallery reads as _ID.
			MatrixCursor cursor = new MatrixCursor(columns);
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = MediaStore.Images.Media.DATA.equals(columns[i]) ? image.getPath() : (Object) 1;
			}
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the proof slot with the given tag and returns the Intent started from it. */
	static Intent tapSlot(OrderDetails details, String tag) {
		// Proof slots are tagged with their index as a string, so "0" is the first slot. An empty
		// slot starts the gallery and a filled one starts the viewer, and this returns that Intent
		// from the shadow's queue.
		details.proofsList.findViewWithTag(tag).performClick();
		return shadowOf(details).getNextStartedActivity();
	}

	/**
	 * The viewer's counter reads "Showing n of m", with n counted from 1.
	 */
	static String counter(ImageViewer viewer) {
		return ((TextView) viewer.findViewById(R.id.image_gallery_textview)).getText().toString();
	}

	@Test
	public void proofPickedInTheGalleryIsUploaded() throws Exception {
		Media.image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "flyer.png");
		// Copies a bundled PNG into the cache dir so that the DATA column points at a real file.
		try (InputStream in = ProofsTest.class.getResourceAsStream("/apiserver/images/proof_501.png")) {
			Files.copy(in, Media.image.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		// The thumbnails the gallery reads come back as this bitmap, decoded from the same file.
		ShadowMediaStore.setStubBitmapForThumbnails(BitmapFactory.decodeFile(Media.image.getPath()));
		OrderDetails details = openOrder("Active", Active.class, 1);
		// Order 1004 is the active order that is one proof short, so slot 0 is empty and tapping
		// it opens the gallery.
		assertEquals("1004", details.order.getMyOrderId());

		Intent pick = tapSlot(details, "0");
		AndroidCustomGalleryActivity gallery = start(AndroidCustomGalleryActivity.class, pick);
		assertEquals(1, gallery.imageCount);
		GridView grid = (GridView) gallery.findViewById(R.id.PhoneImageGrid);
		// The row's tag is its GalleryViewHolder, which gives the thumbnail and checkbox of row 0.
		GalleryViewHolder row = (GalleryViewHolder) grid.getAdapter().getView(0, null, grid).getTag();
		assertEquals(200, ((BitmapDrawable) row.thumb.getDrawable()).getBitmap().getWidth());
		// Checking row 0 sets selected[0]. The select button then finishes the gallery with
		// RESULT_OK and the chosen file's path under "path".
		row.checkBox.performClick();
		assertTrue(gallery.selected[0]);
		gallery.findViewById(R.id.selectBtn).performClick();
		assertTrue(gallery.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
		assertEquals(Media.image.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("path"));

		// Handing the gallery's result to OrderDetails starts the upload on a web task.
		shadowOf(details).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		// This order has a single slot, and the upload fills it with the proof the server stored.
		// The cached current order gains the same proof.
		waitFor(() -> details.proofs.length == 1 && details.proofs[0] != null);
		assertEquals("http://127.0.0.1:80/images/proof_507.png", details.proofs[0].getProof());
		assertEquals(1, OrderCache.currentOrder.getDigitalProofs().size());
	}

	@Test
	public void failedUploadsAreReported() throws Exception {
		OrderDetails details = openOrder("Active", Active.class, 1);
		Intent picked = new Intent().putExtra("path", ProofsTest.class.getResource("/apiserver/images/proof_501.png").getPath());
		// Ending the session on the server first makes the next upload fail with the server's own
		// message. Stopping the server afterwards makes the upload fail on the connection, with
		// the app's message.
		new LogOutWebTask(OrderCache.account.getSessionToken().getValue()).run();
		shadowOf(details).receiveResult(tapSlot(details, "0"), Activity.RESULT_OK, picked);
		assertEquals("Invalid session", dialogText());
		// dialogText waits for a showing dialog. Dismissing this one makes the next call wait for
		// a new dialog instead of rereading this one.
		ShadowDialog.getLatestDialog().dismiss();

		server.stop();
		shadowOf(details).receiveResult(tapSlot(details, "0"), Activity.RESULT_OK, picked);
		assertEquals("The image could not be uploaded", dialogText());
	}

	@Test
	public void viewerShowsTheProofsAndFlingsToTheNext() throws Exception {
		OrderDetails details = openOrder("Active", Active.class, 0);
		// Order 1003 has two proofs, so slot 0 opens the viewer at the first of them.
		assertEquals("1003", details.order.getMyOrderId());
		ImageViewer viewer = start(ImageViewer.class, tapSlot(details, "0"));
		assertEquals("Showing 1 of 2", counter(viewer));

		// A swipe from x 500 to 300 over 100 ms at a steady y is a leftward fling and advances one
		// image.
		viewer.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 400, 0));
		viewer.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 400, 400, 0));
		viewer.imageView.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 400, 0));
		assertEquals("Showing 2 of 2", counter(viewer));
	}

	@Test
	public void deletingTheProofShownLeavesTheOther() throws Exception {
		OrderDetails details = openOrder("Active", Active.class, 0);
		Intent view = tapSlot(details, "0");
		ImageViewer viewer = start(ImageViewer.class, view);
		// Deletes the proof shown, the first of two. The viewer then counts one of one, and the
		// cached order keeps a single proof.
		viewer.findViewById(R.id.deleteBtn).performClick();
		waitFor(() -> "Showing 1 of 1".equals(counter(viewer)));
		assertEquals(1, OrderCache.currentOrder.getDigitalProofs().size());

		// Back finishes the viewer with a result. Given to OrderDetails, that result keeps two
		// slots: the remaining proof, 502, moves to slot 0 and slot 1 becomes null.
		viewer.onBackPressed();
		assertTrue(viewer.isFinishing());
		shadowOf(details).receiveResult(view, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
		assertEquals(2, details.proofs.length);
		assertEquals("502", details.proofs[0].getProofId());
		assertNull(details.proofs[1]);
	}

	@Test
	public void flingsStayWithinTheProofsAndUploadsAreScaledTo800() throws Exception {
		ImageViewer viewer = start(ImageViewer.class, tapSlot(openOrder("Active", Active.class, 0), "0"));
		ImageViewerGestureListener flings = new ImageViewerGestureListener(viewer);
		MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 500, 400, 0);
		MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 400, 0);
		MotionEvent far = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 300, 700, 0);
		// Calls onFling directly. A rightward fling on the first image stays at 1, and a move that
		// drifts 300 pixels vertically does not change the image. Of the two leftward flings, the
		// first reaches 2 and the second stays at the last image.
		flings.onFling(right, left, 1000, 0);
		flings.onFling(left, far, -1000, 0);
		assertEquals("Showing 1 of 2", counter(viewer));
		flings.onFling(left, right, -1000, 0);
		flings.onFling(left, right, -1000, 0);
		assertEquals("Showing 2 of 2", counter(viewer));

		// 1600 by 1200 becomes 800 by 600, which halves both sides and keeps the 4:3 ratio.
		Bitmap scaled = OrderDetails.scaleBitmap(Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888));
		assertEquals(800, scaled.getWidth());
		assertEquals(600, scaled.getHeight());
	}
}
