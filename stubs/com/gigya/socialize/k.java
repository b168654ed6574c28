// Stand-in for the Gigya social SDK's obfuscated class k; written from this app's calls (only constructed), not the SDK's code.
package com.gigya.socialize;

public class k {
	public k() {
	}
}
