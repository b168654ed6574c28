package com.quavirio;

import android.view.View;

/**
 * A tap on a thumbnail toggles the selection flag at the index stored as the view id, as its
 * checkbox does, and redraws the grid so the checkbox follows.
 */
final class GalleryThumbClickListener implements View.OnClickListener {

	GalleryThumbClickListener(final GalleryAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view) {
		final int id = view.getId();
		adapter.activity.selected[id] = !adapter.activity.selected[id];
		adapter.notifyDataSetChanged();
	}

	final GalleryAdapter adapter;
}
