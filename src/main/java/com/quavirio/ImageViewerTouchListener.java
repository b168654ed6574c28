/*
 * Passes every touch on the view to ImageViewer's gestureDetector and returns the detector's
 * answer on whether the touch is consumed.
 */
package com.quavirio;

import android.view.MotionEvent;
import android.view.View;

final class ImageViewerTouchListener implements View.OnTouchListener {
	
	ImageViewerTouchListener(final ImageViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final boolean onTouch(View view, MotionEvent motion) {
		return viewer.gestureDetector.onTouchEvent(motion);		
	}
	
	final ImageViewer viewer;
}
