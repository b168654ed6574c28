/*
 * Both callbacks, a and b, call showStatus("Loading") on the GigyaPost they were built with.
 */
package com.quavirio;

import com.gigya.socialize.android.callbacks.c;

final class GigyaLoadingListener implements c {
	
	GigyaLoadingListener(final GigyaPost post) {
		this.post = post;
	}
		
	@Override
	public final void a() {
		post.showStatus("Loading");
	}

	@Override
	public final void b() {
		post.showStatus("Loading");
	}
	
	final GigyaPost post;
}
