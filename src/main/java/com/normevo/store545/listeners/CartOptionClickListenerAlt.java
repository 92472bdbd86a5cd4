package com.normevo.store545.listeners;

import android.view.View;

class CartOptionClickListenerAlt implements View.OnClickListener {
  final CartFragment.CartItemAdapter adapter;
  final int position;
  final CartFragment.CartItemAdapter.CartItemViewHolder viewHolder;

  CartOptionClickListenerAlt(CartFragment.CartItemAdapter pAdapter, int pPosition,
      CartFragment.CartItemAdapter.CartItemViewHolder pViewHolder) {
    adapter = pAdapter;
    position = pPosition;
    viewHolder = pViewHolder;
  }

  @Override
  public void onClick(View v) {
    // Same as CartOptionClickListener: the bind-time position and the holder's options view are
    // passed.
    adapter.fragment.handleCartOptionClick(position, viewHolder.optionsView);
  }
}
