// Stand-in for the Gigya social SDK's session object (named o here); written from this app's calls, not the SDK's code.
package com.gigya.socialize.android;

public class o {

	private final String token;
	boolean valid = true;

	o(String token) {
		this.token = token;
	}

	/** The session token. */
	public String b() {
		return token;
	}

	/** True until the last identity is disconnected. */
	public boolean c() {
		return valid;
	}
}
