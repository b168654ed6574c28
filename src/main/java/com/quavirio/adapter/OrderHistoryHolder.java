package com.quavirio.adapter;

import android.widget.TextView;

/**
 * The data holder class for order history list view rows.
 */
final class OrderHistoryHolder
{
  /**
   * Filled once per inflated row and kept in the row's tag.
   */
  TextView nameView;
  TextView statusView;
}
