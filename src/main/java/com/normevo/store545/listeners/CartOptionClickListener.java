package com.normevo.store545.listeners;

import android.view.View;

class CartOptionClickListener implements View.OnClickListener {
  final CartFragment.CartItemAdapter adapter;
  final int position;
  final CartFragment.CartItemAdapter.CartItemViewHolder viewHolder;

  CartOptionClickListener(CartFragment.CartItemAdapter pAdapter, int pPosition,
      CartFragment.CartItemAdapter.CartItemViewHolder pViewHolder) {
    adapter = pAdapter;
    position = pPosition;
    viewHolder = pViewHolder;
  }

  /**
   * Uses the position captured when the listener was built, not the holder's current position.
   */
  @Override public void onClick(View v) {
    adapter.fragment.handleCartOptionClick(position,
        viewHolder.optionsView);
  }
}
