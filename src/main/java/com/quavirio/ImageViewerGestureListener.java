/*
 * Turns horizontal flings on ImageViewer into paging between proofs. A right-to-left fling moves
 * to the next proof and a left-to-right one to the previous, each redrawn with showProof and a
 * slide animation. position stays within 1 to count.
 */
package com.quavirio;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import com.quavirio.goldsnation.R;

final class ImageViewerGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	ImageViewerGestureListener(final ImageViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final boolean onFling(MotionEvent m1, MotionEvent m2, float velocityX, float velocityY) {
		try {
			// A fling with more than 250 pixels of vertical travel is ignored.
			if (Math.abs(m1.getY() - m2.getY()) > 250)
				return false;

			// A right-to-left move over 120 pixels at more than 200 pixels per second advances;
			// for example, x from 400 to 250 is 150 and qualifies.
			if (m1.getX() - m2.getX() > 120 && Math.abs(velocityX) > 200) {
				if (viewer.position < viewer.count) {
					viewer.position++;
					viewer.showProof();
					viewer.imageView.setAnimation (AnimationUtils.loadAnimation(viewer, R.anim.slide_left));
				} 
			} else if (m2.getX() - m1.getX() > 120 && Math.abs(velocityX) > 200) {				
				if (viewer.position > 1) {
					viewer.position--;
					viewer.showProof();
					viewer.imageView.setAnimation (AnimationUtils.loadAnimation(viewer, R.anim.slide_right));
				}
			}
		} catch (Exception e) {}
		
		// Always returns false, so the fling is never reported as consumed.
		return false;
	}
	
	final ImageViewer viewer;
}
