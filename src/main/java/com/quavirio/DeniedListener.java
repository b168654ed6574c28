package com.quavirio;

import android.view.View;

import com.quavirio.data.DialogUtil;

/**
 * Shows why an order was denied.
 */
final class DeniedListener implements View.OnClickListener {
    final OrderDetails details;

    DeniedListener(OrderDetails details) {
        this.details = details;
    }

    /*
* show the reason for denial of an order
*/
    @Override
    public void onClick(View view) {
        // The reason text is the order's points_denied_reason.
        DialogUtil.showDialog("Denied", details.order.getPointsDeniedReason(), details);
    }
}
