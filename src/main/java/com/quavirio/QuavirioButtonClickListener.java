/*
 * Click handler that calls attemptLogin on QuavirioActivity, whatever view was clicked.
 */
package com.quavirio;

import android.view.View;

final class QuavirioButtonClickListener implements View.OnClickListener {
									
	QuavirioButtonClickListener(final QuavirioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.attemptLogin();
	}
		
	final QuavirioActivity activity;
}
