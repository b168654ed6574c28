/*
 * Toggles one gallery image's selection. The checkbox's view id, set by GalleryAdapter to the row
 * index, picks the slot in the activity's selected array, and the checkbox and array flip
 * together.
 */
package com.quavirio;

import android.view.View;
import android.widget.CheckBox;

final class GalleryCheckClickListener implements View.OnClickListener {
	
	GalleryCheckClickListener(final GalleryAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public final void onClick(View view) {
		final CheckBox checkBox = (CheckBox)view;		
		final int id = checkBox.getId();
		
	    if (adapter.activity.selected[id]) {
	    	checkBox.setChecked(false);
	    	adapter.activity.selected[id] = false;
	    } else {
	    	checkBox.setChecked(true);
	    	adapter.activity.selected[id] = true;
	    }
	} 
	
	final GalleryAdapter adapter;
}
