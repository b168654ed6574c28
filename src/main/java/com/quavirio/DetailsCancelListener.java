/*
 * Click handler that passes every tap straight to OrderDetails.declineOrder. It keeps no state
 * besides the owning screen.
 */
package com.quavirio;

import android.view.View;

final class DetailsCancelListener implements View.OnClickListener {
    final OrderDetails details;

    DetailsCancelListener(OrderDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.declineOrder();
    }
}
