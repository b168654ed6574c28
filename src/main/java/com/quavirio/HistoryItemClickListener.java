/*
 * Opens OrderDetails for a tapped row of the history list. It passes the order at that index in
 * OrderCache.historyOrders as a serializable extra under "Order".
 */
package com.quavirio;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quavirio.cache.OrderCache;
import com.quavirio.model.MemberProfile;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
    HistoryItemClickListener(History activity)
    {
	this.history = activity;
    }
	
    final History history;

    @Override
    public final void onItemClick(AdapterView _av, View _v, int _i, long _l)
    {
	Intent i = new Intent(this.history, OrderDetails.class);
	// The row index is used directly, so historyOrders must match the displayed row order.
	MemberProfile order = (MemberProfile) OrderCache.historyOrders.get(_i);

	// A null entry leaves the screen as it is and starts no activity.
	if (order == null)
	{
	    return;
	}
	
	Bundle bundleB = new Bundle();
	bundleB.putSerializable("Order", order);
	i.putExtras(bundleB);
	this.history.startActivity(i);
    }
}
