package com.quavirio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavirio.cache.OrderCache;
import com.quavirio.model.MemberProfile;

/**
 * used for list item clicks for available list
 */
final class AvailableItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Opens the details screen for a row of the pending order list.
     */
    AvailableItemClickListener(Available activity)
    {
	this.avail = activity;
    }
    
    final Available avail;

    @Override
    public final void onItemClick(AdapterView _av, View _v, int _i, long _l)
    {
	Intent i = new Intent(this.avail, OrderDetails.class);

	// The row index is used directly, so availableOrders must list orders in displayed row order.
	MemberProfile order = (MemberProfile) OrderCache.availableOrders.get(_i);

	if (order == null)
	{
	    return;
	}
            
        Bundle bundleB = new Bundle();
        // Any reader of this extra must use the same "Order" key.
        bundleB.putSerializable("Order", order);
        i.putExtras(bundleB);
        this.avail.startActivity(i);
    }
}
