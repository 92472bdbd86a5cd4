/*
 * Observes search result strings: non-empty ones are shown by the profile fragment, empty ones are
 * dropped, and an error hides the loading view.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

class SearchResultObserver extends io.reactivex.observers.DisposableObserver<String> {
  final ProfileFragment2.SearchHost host;

  SearchResultObserver(ProfileFragment2.SearchHost pHost) {
    host = pHost;
  }

  @Override public void onError(Throwable e) {
    host.fragment.loadingView.setVisibility(View.GONE);
  }

  @Override public void onNext(String obj) {
    // onNext does not touch the loading view; only onError hides it here.
    if (!TextUtils.isEmpty(obj)) {
      host.fragment.showSearchResults(obj);
    }
  }

  @Override public void onComplete() {
  }
}
