package com.normevo.store545.listeners;

import android.view.View;

/**
 * Forwards a click on a cart row's options control to the cart fragment, passing the row position
 * captured at bind time and that holder's options view.
 */
class CartOptionClickListener implements View.OnClickListener {
  final CartAdapter.ImageAdapter adapter;
  final int position;
  /**
   * Holder whose options view is passed along with the position.
   */
  final CartAdapter.ImageAdapter.ImageHolder viewHolder;

  CartOptionClickListener(CartAdapter.ImageAdapter pAdapter, int pPosition,
      CartAdapter.ImageAdapter.ImageHolder pViewHolder) {
    adapter = pAdapter;
    position = pPosition;
    viewHolder = pViewHolder;
  }

  @Override public void onClick(View v) {
    adapter.fragment.handleCartOptionClick(position,
        viewHolder.optionsView);
  }
}
