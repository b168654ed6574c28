/*
 * Shows a list of MemberProfile orders in a list view, one row per item, with two text views per
 * row showing the order subject and the order status text. getView inflates a row only when no
 * recycled view is passed in. It keeps the two TextView lookups in an OrderHistoryHolder stored as
 * the row's tag, so reused rows skip findViewById.
 */
package com.quavirio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.quavirio.goldsnation.R;
import com.quavirio.model.MemberProfile;

import java.util.ArrayList;

/**
 * A helper class to populate a listview from an ArrayList.
 */
public final class OrderHistoryAdapter extends ArrayAdapter
{
  public OrderHistoryAdapter( Context context, ArrayList orders )
  {
    super( context, R.layout.order_summary_listview_row, orders );
    this.context = context;
    inflater = LayoutInflater.from( context );
  }

  /** The list view row. */
  @Override
  public final View getView( int position, View convertView, ViewGroup parent )
  {
    OrderHistoryHolder holder = null;
    View row = convertView;
    MemberProfile order = (MemberProfile)getItem( position );

    if( row == null )
    {
      row = inflater.inflate( R.layout.order_history_listview_row, parent, false );
      holder = new OrderHistoryHolder();
      holder.nameView = (TextView)row.findViewById( R.id.textView_name );
      holder.statusView = (TextView)row.findViewById( R.id.textView_image );
      row.setTag( holder );
    }
    else
    {
      // A reused row carries the holder set when it was first inflated, so the cast assumes
      // convertView was created by this adapter.
      holder = (OrderHistoryHolder)row.getTag();
    }

    holder.nameView.setText( order.getOrderSubject() );
    holder.statusView.setText( order.getOrderStatusText() );

    return row;
  }

  /** the application context. */
  private Context context = null;

  /** Inflates the list view rows. */
  private LayoutInflater inflater = null;
}
