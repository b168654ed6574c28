/*
 * Opens the order details screen when a row of the declined list is tapped. The tapped row index
 * picks an order from OrderCache.declinedOrders, which goes to OrderDetails as a serializable
 * extra under "Order"; a null entry starts nothing.
 */
package com.quavirio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavirio.cache.OrderCache;
import com.quavirio.model.MemberProfile;

/**
 * used for list item clicks for declined list
 */
final class DeclinedItemClickListener implements AdapterView.OnItemClickListener
{
    DeclinedItemClickListener(Declined activity)
    {
	this.declined = activity;
    }
	
	final Declined declined;

    @Override
    public final void onItemClick(AdapterView _av, View _v, int _i, long _l)
    {
	Intent i = new Intent(declined, OrderDetails.class);

	// The row index is used directly, so declinedOrders must list orders in the displayed row
	// order.
	MemberProfile order = (MemberProfile) OrderCache.declinedOrders.get(_i);

	if (order == null)
	{
	    return;
	}
            
        Bundle bundleB = new Bundle();
        bundleB.putSerializable("Order", order);
        i.putExtras(bundleB);
        this.declined.startActivity(i);
    }
}
