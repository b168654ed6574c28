package com.quavirio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavirio.cache.OrderCache;
import com.quavirio.model.MemberProfile;

/**
 * Opens OrderDetails for the tapped row. The row position indexes OrderCache.activeOrders, so rows must
 * follow that list's order. Null entries are ignored.
 */
final class ActiveItemClickListener implements AdapterView.OnItemClickListener {
    final Active activity;

    ActiveItemClickListener(Active activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView av, View v, int position, long id) {
        Intent showDetails = new Intent(this.activity, OrderDetails.class);
        MemberProfile order = (MemberProfile) OrderCache.activeOrders.get(position);
        if (order != null) {
            Bundle b = new Bundle();
            b.putSerializable("Order", order);
            showDetails.putExtras(b);

            activity.startActivity(showDetails);
        }
    }
}
