/*
 * Holds one gallery row's thumbnail and checkbox views, which GalleryAdapter stores in the row tag
 * for reuse.
 */
package com.quavirio;

import android.widget.CheckBox;
import android.widget.ImageView;

final class GalleryViewHolder {
	
	GalleryViewHolder(final AndroidCustomGalleryActivity activity) {
		this.activity = activity;		
	}
					
	ImageView thumb;
	CheckBox checkBox;
	int position;	
	final AndroidCustomGalleryActivity activity;
}
