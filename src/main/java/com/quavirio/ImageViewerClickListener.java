/*
 * Deletes the proof ImageViewer is showing. position counts from 1, so position 1 reads index 0 of
 * proofs, and that proof's id goes to deleteProof.
 */
package com.quavirio;

import android.view.View;

import com.quavirio.model.DigitalProof;

final class ImageViewerClickListener implements View.OnClickListener {
	
	ImageViewerClickListener(final ImageViewer viewer) {
		this.viewer = viewer;
	}
	
	@Override
	public final void onClick(View view) {
		final String id = ((DigitalProof) viewer.proofs.get(viewer.position - 1)).getProofId();
		viewer.deleteProof(id);
	}
	
	final ImageViewer viewer;
}
