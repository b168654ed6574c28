package com.quavirio.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The data holder class for order summary list view rows.
 */
final class OrderSummaryHolder
{
  /**
   * Filled once per inflated row and kept in the row's tag.
   */
  TextView nameView;
  TextView sentView;
  LinearLayout imagesLayout;
}
