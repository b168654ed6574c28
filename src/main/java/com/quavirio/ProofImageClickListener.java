package com.quavirio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavirio.model.MemberProfile;

/**
 * A tapped proof slot opens the viewer if it has an image, otherwise the upload dialog.
 */
final class ProofImageClickListener implements View.OnClickListener {
    final OrderDetails details;
    private final MemberProfile order;

    ProofImageClickListener(OrderDetails details, MemberProfile order) {
        this.details = details;
        this.order = order;
    }

    /*
 * popup the gallery for the given index
 * @param view (contains the proof index)
 */
    @Override
    public void onClick(View view) {

        // figure out what proof index was pressed
        Object value = view.getTag();
        // The tag must be a String holding the slot index into details.proofs.
        int index = Integer.parseInt((String) value);

        // do we have a preview image?
        if (details.proofs[index] == null || details.proofs[index].getProof() == null || details.proofs[index].getProof().length() <= 2) {
            details.showUploadDialog(view);
        } else {
            Intent showImage = new Intent(details, ImageViewer.class);

            Bundle b = new Bundle();
            // The viewer gets all of the order's digital proofs and starts at the first, not the
            // tapped one.
            b.putSerializable("proofs", order.getDigitalProofs());
            b.putString("order_id", order.getMyOrderId());

            showImage.putExtras(b);
            details.startActivityForResult(showImage, 2);
        }
    }
}
