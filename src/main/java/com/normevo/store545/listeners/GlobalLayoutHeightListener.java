/*
 * After the first layout pass, copies the measured height of a product list item's view to its
 * fragment as measuredHeight.
 */
package com.normevo.store545.listeners;

import android.view.ViewTreeObserver;

class GlobalLayoutHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ProductListFragment.CartItemHolder.ItemViewHolder holder;
    final ProductListFragment.CartItemHolder owner;
    GlobalLayoutHeightListener(ProductListFragment.CartItemHolder.ItemViewHolder holder,
                               ProductListFragment.CartItemHolder owner) {
        this.holder = holder;
        this.owner = owner;
    }
    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes the measurement run once; later layout passes no
        // longer call it.
        this.holder.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        holder.view.getMeasuredWidth();
        ProductListFragment.CartItemHolder.ItemViewHolder h = holder;
        // The height is written to the fragment reached through the holder's cartItemHolder, not
        // through the owner field.
        h.cartItemHolder.fragment.measuredHeight = h.view.getMeasuredHeight();
    }
}
