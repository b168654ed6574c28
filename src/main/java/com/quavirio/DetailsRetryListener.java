/*
 * Click handler that resubmits the order by calling OrderDetails.submitOrder on each tap. It holds
 * only the owning screen.
 */
package com.quavirio;

import android.view.View;

final class DetailsRetryListener implements View.OnClickListener {
    final OrderDetails details;

    DetailsRetryListener(OrderDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.submitOrder();
    }
}
