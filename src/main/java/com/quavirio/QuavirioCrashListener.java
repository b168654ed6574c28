package com.quavirio;

final class QuavirioCrashListener extends net.hockeyapp.android.CrashManagerListener {
	
	QuavirioCrashListener(final QuavirioActivity activity) {
		this.activity = activity;
	}
			
	/**
	 * Always returns true, whatever the state of the activity, so found crash reports are sent
	 * without asking.
	 */
	@Override
	public final boolean onCrashesFound() { return true; }
	
	final QuavirioActivity activity;
}
