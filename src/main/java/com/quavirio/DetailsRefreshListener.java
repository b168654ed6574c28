/*
 * Click handler that switches OrderDetails to its proof section: it hides the details and target
 * sections, rebuilds the proofs from the current order, then shows them.
 */
package com.quavirio;

import android.view.View;

final class DetailsRefreshListener implements View.OnClickListener {
    final OrderDetails details;

    DetailsRefreshListener(OrderDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.hideDetails();
        details.hideTargetSegment();
        details.buildProofs(details.order);
        details.showProofSegment();
    }
}
