/*
 * Handler that calls finish() on GigyaPost for any message, ignoring the message code.
 */
package com.quavirio;

import android.os.Handler;
import android.os.Message;

final class GigyaPostHandler extends Handler {
	
	GigyaPostHandler(final GigyaPost post) {
		this.post = post;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		post.finish();
	}
	
	final GigyaPost post;
}
