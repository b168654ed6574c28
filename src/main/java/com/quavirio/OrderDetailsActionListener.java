/*
 * Click handler that calls showDetails on OrderDetails, then hideTargetSegment and
 * hideProofSegment, in that order.
 */
package com.quavirio;

import android.view.View;

final class OrderDetailsActionListener implements View.OnClickListener {	
	
	OrderDetailsActionListener(final OrderDetails details) {
		this.details = details;
	}
	
	@Override
	public final void onClick(View v) {
		details.showDetails();
		details.hideTargetSegment();
		details.hideProofSegment(); 
	}
	
	final OrderDetails details;
}
