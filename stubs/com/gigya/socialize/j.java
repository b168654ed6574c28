// Stand-in for the Gigya social SDK's obfuscated interface j (response listener); written from this app's calls, not the SDK's code.
package com.gigya.socialize;

public interface j {
	void a(i response, Object context);
}
