/*
 * Resets the search fragment's views, then loads its data again, in that order.
 */
package com.normevo.store545.listeners;

class RefreshRunnable implements Runnable {
  final SearchFragment owner;

  RefreshRunnable(SearchFragment pOwner) {
    owner = pOwner;
  }

  @Override public void run() {
    owner.resetViews();
    owner.loadData();
  }
}
