/*
 * Click handler that accepts the order by calling OrderDetails.acceptOrder on each tap. It holds
 * only the owning screen.
 */
package com.quavirio;

import android.view.View;

final class DetailsSubmitListener implements View.OnClickListener {
    final OrderDetails details;

    DetailsSubmitListener(OrderDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.acceptOrder();
    }
}
