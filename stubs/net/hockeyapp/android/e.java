// Stand-in for the HockeyApp SDK's obfuscated class e (crash manager); written from this app's calls, not the SDK's code.
package net.hockeyapp.android;

import android.content.Context;

/** No network: records the registration; this stand-in never stores crash reports, so none are sent. */
public class e {

	public static String lastAppId;
	public static Boolean lastAutoSend;
	public static int registrations;

	public static void a(Context context, String appId, j listener) {
		lastAppId = appId;
		lastAutoSend = listener != null ? listener.a() : null;
		registrations++;
	}
}
