// Stand-in for the HockeyApp SDK's obfuscated class z (update-manager listener); written from this app's calls, not the SDK's code.
package net.hockeyapp.android;

public class z {

	public z() {
	}
}
