/*
 * Same forwarding as the other cart option listener: the click hands the bind-time position and
 * the holder's options view to the fragment's cart option handler.
 */
package com.normevo.store545.listeners;

import android.view.View;

class CartOptionClickListenerAlt implements View.OnClickListener {
  final CartAdapter.ImageAdapter adapter;
  final int position;
  final CartAdapter.ImageAdapter.ImageHolder viewHolder;

  CartOptionClickListenerAlt(CartAdapter.ImageAdapter pAdapter, int pPosition,
      CartAdapter.ImageAdapter.ImageHolder pViewHolder) {
    adapter = pAdapter;
    position = pPosition;
    viewHolder = pViewHolder;
  }

  @Override
  public void onClick(View v) {
    adapter.fragment.handleCartOptionClick(position, viewHolder.optionsView);
  }
}
