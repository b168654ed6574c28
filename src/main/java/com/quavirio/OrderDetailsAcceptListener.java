/*
 * Click handler that calls acceptOrder on OrderDetails, whatever view was clicked.
 */
package com.quavirio;

import android.view.View;

final class OrderDetailsAcceptListener implements View.OnClickListener {
	
	OrderDetailsAcceptListener(final OrderDetails details) {
		this.details = details;
	}
	
	@Override
	public final void onClick(View v) {
    	details.acceptOrder();
	}
	
	final OrderDetails details;
}
