/*
 * Loads every image in external media storage, ordered by _ID, into three parallel arrays of micro
 * thumbnails, file paths and selection flags, then shows them in a grid through a GalleryAdapter
 * and hooks up the select button. All arrays are filled before the adapter is set.
 */
package com.quavirio;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.GridView;

import com.quavirio.goldsnation.R;

public class AndroidCustomGalleryActivity extends Activity {

	/**
	 * Row count from the cursor, which fixes the length of all three arrays.
	 */
	int imageCount;
	Bitmap[] thumbnails;
	/**
	 * One flag per image, all false when created.
	 */
	boolean[] selected;
	String[] imagePaths;
	private GalleryAdapter adapter;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };
		final String orderBy = MediaStore.Images.Media._ID;

		// Create a Cursor to obtain the file Path for each Bitmap
		Cursor imagecursor = managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, orderBy);
		int image_column_index = imagecursor.getColumnIndex(MediaStore.Images.Media._ID);
		this.imageCount = imagecursor.getCount();
		this.thumbnails = new Bitmap[this.imageCount];
		this.imagePaths = new String[this.imageCount];
		this.selected = new boolean[this.imageCount];

		// Cursor position i fills index i of each array, so thumbnail and path stay aligned; with
		// zero images the grid is empty.
		for (int i = 0; i < this.imageCount; i++) {
			imagecursor.moveToPosition(i);
			int id = imagecursor.getInt(image_column_index);
			int dataColumnIndex = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);

			thumbnails[i] = MediaStore.Images.Thumbnails.getThumbnail(getApplicationContext().getContentResolver(), id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
			imagePaths[i] = imagecursor.getString(dataColumnIndex);
		}
		GridView imageGrid = (GridView) findViewById(R.id.PhoneImageGrid);
		this.adapter = new GalleryAdapter(this);
		imageGrid.setAdapter(this.adapter);
		// The cursor is released from activity management before it is closed.
		stopManagingCursor(imagecursor);
		imagecursor.close();

		final Button selectBtn = (Button) findViewById(R.id.selectBtn);
		selectBtn.setOnClickListener(new SelectButtonClickListener(this));
	}
}
