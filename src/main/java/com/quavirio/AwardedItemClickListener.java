package com.quavirio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavirio.cache.OrderCache;
import com.quavirio.model.MemberProfile;

/**
 * used for list item clicks for award list
 */
final class AwardedItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Opens the details screen for a row, read from OrderCache.awardedOrders.
     */
    AwardedItemClickListener(Awarded activity)
    {
	this.awarded = activity;
    }
	
	final Awarded awarded;

    @Override
    public final void onItemClick(AdapterView _av, View _v, int _i, long _l)
    {
	Intent i = new Intent(this.awarded, OrderDetails.class);

	// The row index is used directly, so awardedOrders must match the displayed row order.
	MemberProfile order = (MemberProfile) OrderCache.awardedOrders.get(_i);

	if (order == null)
	{
	    return;
	}
            
        Bundle bundleB = new Bundle();
        // Any reader of this extra must use the same "Order" key.
        bundleB.putSerializable("Order", order);
        i.putExtras(bundleB);
        this.awarded.startActivity(i);
    }
}
