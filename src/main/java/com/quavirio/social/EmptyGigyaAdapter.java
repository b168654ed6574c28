package com.quavirio.social;

import com.gigya.socialize.android.callbacks.a_2;

/**
 * Implements interface a_2 with both of its methods, a and b, left empty.
 */
public final class EmptyGigyaAdapter implements a_2 {

	public EmptyGigyaAdapter() {
	}

	@Override
	public void a() {
	}
	@Override
	public void b() {
	}
}
