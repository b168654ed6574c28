/*
 * Click handler that opens the proof upload dialog of OrderDetails and passes it the tapped view.
 */
package com.quavirio;

import android.view.View;

final class ProofUploadListener implements View.OnClickListener {
    final OrderDetails details;

    ProofUploadListener(OrderDetails details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        details.showUploadDialog(view);
    }
}
