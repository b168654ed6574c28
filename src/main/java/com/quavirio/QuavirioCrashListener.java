package com.quavirio;

final class QuavirioCrashListener extends net.hockeyapp.android.j {
	
	QuavirioCrashListener(final QuavirioActivity activity) {
		this.activity = activity;
	}
			
	/**
	 * Always returns Boolean.TRUE, whatever the state of the activity.
	 */
	@Override
	public final Boolean a() { return true; }
	
	final QuavirioActivity activity;
}
