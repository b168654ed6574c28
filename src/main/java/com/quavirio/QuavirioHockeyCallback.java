/*
 * Update listener tied to QuavirioActivity that overrides no methods, so the base listener's
 * behaviour applies.
 */
package com.quavirio;

final class QuavirioHockeyCallback extends net.hockeyapp.android.UpdateManagerListener {	
	
	QuavirioHockeyCallback(final QuavirioActivity activity) {
		this.activity = activity;
	}
	
	final QuavirioActivity activity;
}
