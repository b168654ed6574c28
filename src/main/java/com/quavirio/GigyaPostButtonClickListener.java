/*
 * Click handler that calls loadUserInfo on its GigyaPost, whatever view was clicked.
 */
package com.quavirio;

import android.view.View;

final class GigyaPostButtonClickListener implements View.OnClickListener {
	
	GigyaPostButtonClickListener(final GigyaPost post) {
		this.post = post;
	}
	
	@Override
	public final void onClick(View view) {
		post.loadUserInfo();
	}
	
	final GigyaPost post;
}
