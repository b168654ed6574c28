/*
 * Callback that continues with GigyaPost.loadFriends when response.a() returns 0. Any other value,
 * or any exception, calls showStatus("Posting Message") and shows an error dialog on
 * GigyaPost.appContext.
 */
package com.quavirio;

import com.quavirio.data.DialogUtil;

final class GigyaPostStatusCallback implements com.gigya.socialize.j {
	
	GigyaPostStatusCallback(final GigyaPost post) {
		this.post = post;
	}
	
	@Override
	public final void a(com.gigya.socialize.i response, Object context) {				
		try {
			if (0 == response.a()) {
				post.loadFriends ();
				System.out.println("Success in setStatus operation.");
			} else {
				post.showStatus("Posting Message");
				DialogUtil.showMessage("Error", "Error posting message", GigyaPost.appContext);
			}
		} catch (Exception e) {
			post.showStatus("Posting Message");
			DialogUtil.showMessage("Error", "Error posting message " + e.toString(), GigyaPost.appContext);
			return;
		}
	}
	
	final GigyaPost post;
}
