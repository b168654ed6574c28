package com.quavirio;

import android.view.View;

/**
 * Bound as the save action, but it runs OrderDetails.declineOrderAlt.
 */
final class DetailsSaveListener implements View.OnClickListener {
    final OrderDetails details;

    DetailsSaveListener(OrderDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.declineOrderAlt();
    }
}
