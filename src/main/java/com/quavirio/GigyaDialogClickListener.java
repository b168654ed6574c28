/*
 * Dialog button handler that sends an empty message with code 1 to GigyaPost's handler, whichever
 * button was pressed.
 */
package com.quavirio;

import android.content.DialogInterface;

final class GigyaDialogClickListener implements DialogInterface.OnClickListener {

	GigyaDialogClickListener(final GigyaPost post) {
		this.post = post;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		post.handler.sendEmptyMessage(1);				
	}
	
	final GigyaPost post;
}
