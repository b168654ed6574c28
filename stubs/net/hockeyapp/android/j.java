// Stand-in for the HockeyApp SDK's obfuscated class j (crash-manager listener); written from this app's calls, not the SDK's code.
package net.hockeyapp.android;

public class j {

	public j() {
	}

	/** Whether stored crash reports are sent without asking; no by default. */
	public Boolean a() {
		return Boolean.FALSE;
	}
}
