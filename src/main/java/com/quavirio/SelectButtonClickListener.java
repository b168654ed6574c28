package com.quavirio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Hands the path of the first selected image back to the screen that opened the gallery, under
 * the "path" extra, and closes the gallery.
 */
final class SelectButtonClickListener implements View.OnClickListener {

	SelectButtonClickListener(final AndroidCustomGalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		for (int i = 0; i < activity.imageCount; i++) {
			if (activity.selected[i]) {
				Intent data = new Intent();
				data.putExtra("path", activity.imagePaths[i]);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
				return;
			}
		}
		Toast.makeText(activity, "Please select an image", Toast.LENGTH_SHORT).show();
	}

	final AndroidCustomGalleryActivity activity;
}
