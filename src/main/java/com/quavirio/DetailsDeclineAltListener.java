/*
 * Each click calls declineOrderAlt, which starts the same decline task as the decline button shown
 * for an available order.
 */
package com.quavirio;

import android.view.View;

/**
 * Declines an accepted order through OrderDetails.declineOrderAlt.
 */
final class DetailsDeclineAltListener implements View.OnClickListener {
    final OrderDetails details;

    DetailsDeclineAltListener(OrderDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.declineOrderAlt();
    }
}
