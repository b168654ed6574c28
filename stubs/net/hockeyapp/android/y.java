// Stand-in for the HockeyApp SDK's obfuscated class y (update manager); written from this app's calls, not the SDK's code.
package net.hockeyapp.android;

import android.app.Activity;

/** No network: records the update-check registration; no update is ever found. */
public class y {

	public static String lastAppId;
	public static z lastListener;
	public static int registrations;

	public static void a(Activity activity, String appId, z listener) {
		lastAppId = appId;
		lastListener = listener;
		registrations++;
	}
}
