/*
 * Click handler that moves OrderDetails from its details view to its target list: it hides the
 * details, fills and shows the current order's targets, then hides the proof section.
 */
package com.quavirio;

import android.view.View;

final class DetailsProceedListener implements View.OnClickListener {
    final OrderDetails details;

    DetailsProceedListener(OrderDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.hideDetails();
        details.showTargets(details.order.getTargets());
        details.showTargetSegment();
        details.hideProofSegment();
    }
}
