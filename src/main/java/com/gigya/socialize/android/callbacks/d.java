/*
 * Callback contract with two no-argument methods, a and b.
 */
package com.gigya.socialize.android.callbacks;

public interface d {
	void a();
	
	void b();
}
