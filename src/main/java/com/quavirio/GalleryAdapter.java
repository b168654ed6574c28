/*
 * Feeds the gallery grid one row per image, reading the count, thumbnails and checked state from
 * the imageCount, thumbnails and selected fields of AndroidCustomGalleryActivity. Rows are
 * recycled through a GalleryViewHolder kept in the view tag. Each row's checkbox and thumbnail get
 * the row index as their view id, which the click listeners use to find the array slot.
 */
package com.quavirio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.quavirio.goldsnation.R;

public final class GalleryAdapter extends BaseAdapter {
	
	public GalleryAdapter(final AndroidCustomGalleryActivity activity) {
		this.activity = activity;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public final int getCount() {
		return activity.imageCount;
	}
	
	@Override
	public final Object getItem(int index) {
		return index;
	}
	
	@Override
	public final long getItemId(int index) {
		return index;
	}
		
	@Override
	public final View getView(int index, View view, ViewGroup parent) {
		final GalleryViewHolder holder;

		// A row is inflated only when no recycled view is passed in; otherwise the holder stored
		// in its tag is reused.
		if (null == view) {
			holder = new GalleryViewHolder(activity);
			view = this.inflater.inflate(R.layout.galleryitem, null);
			holder.thumb = (ImageView)view.findViewById(R.id.thumbImage);
			holder.checkBox = (CheckBox)view.findViewById(R.id.itemCheckBox);
			view.setTag(holder);
	    } else {			
			holder = (GalleryViewHolder)view.getTag();
	    }

		// Ids are reset on every bind because a recycled view may have shown another index;
		// GalleryCheckClickListener reads this id as its index into selected.
		holder.checkBox.setId(index);
		holder.thumb.setId(index);
		holder.checkBox.setOnClickListener(new GalleryCheckClickListener(this));
		holder.thumb.setOnClickListener(new GalleryThumbClickListener(this));
		// thumbnails and selected must hold at least imageCount entries, or this indexing throws.
		holder.thumb.setImageBitmap(activity.thumbnails[index]);
		holder.checkBox.setChecked(activity.selected[index]);		
		holder.position = index;

		return view;
	}
	
	private LayoutInflater inflater;
	final AndroidCustomGalleryActivity activity;
}
