/*
 * Implements interface c with both of its methods, a and b, left empty.
 */
package com.quavirio.social;

import com.gigya.socialize.android.callbacks.c;

public final class EmptyConnectionListener implements c {

	public EmptyConnectionListener() {
	}

	@Override
	public void a() {
	}

	@Override
	public void b() {
	}
}
