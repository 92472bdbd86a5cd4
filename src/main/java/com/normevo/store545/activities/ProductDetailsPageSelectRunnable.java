/*
 * When run while the product details pager is on page 0, calls the page-change listener's
 * onPageSelected(0) directly and swallows any exception it throws.
 */
package com.normevo.store545.activities;

class ProductDetailsPageSelectRunnable implements Runnable{
  final ProductDetailsActivity activity;

  ProductDetailsPageSelectRunnable(ProductDetailsActivity productDetailsActivity) {
    activity = productDetailsActivity;
  }

  @Override public void run() {
    try {
      if (activity.currentPage == 0) {
        activity.pageChangeListener.onPageSelected(0);
      }
    } catch (Exception e) {
    }
  }
}
