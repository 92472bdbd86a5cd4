/*
 * Scroll listener that pages the search results. When the last visible row comes within
 * visibleThreshold of the item count, it hides the keyboard and, if not loading and not at the
 * end, loads the next page; offline, it shows an end message and a single toast per approach.
 * Scrolling away from the end resets that toast flag and hides the progress bar.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;

class ProductScrollListener extends RecyclerView.OnScrollListener {
   final SearchFragment fragment;

   ProductScrollListener(SearchFragment fragment){
        this.fragment = fragment;
   }

   @Override
   public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
   }

   @Override
   public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);

      int lastVisibleItem = 0;

      // search_v1.1 uses the results view's own layout manager; other versions use the fragment's
      // stored one.
      if(!TextUtils.isEmpty(fragment.searchVersion)&&fragment.searchVersion.equalsIgnoreCase("search_v1.1"))
         lastVisibleItem = ((LinearLayoutManager)fragment.resultsRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
      else
         lastVisibleItem = fragment.layoutManager.findLastVisibleItemPosition();

      InputMethodManager imm = (InputMethodManager) fragment.getActivity().getSystemService("input_method");

      // For example with 20 items, threshold 5 and last visible position 15, 15 + 5 >= 20 triggers
      // loading.
      if (lastVisibleItem + fragment.visibleThreshold >= (int) fragment.items.size()) {
         try {
            if(imm.isAcceptingText())
               imm.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            // These flags keep repeated scroll events from starting a second load or loading past
            // the end.
            if (!fragment.loading && !fragment.endReached) {

               if(fragment.endMessage.getVisibility()== View.VISIBLE)
                  fragment.endMessage.setVisibility(View.GONE);

               if(fragment.networkHelper.isConnected()) {
                  fragment.progressBar.setVisibility(View.VISIBLE);
                  if(fragment.endMessage.getVisibility()==View.VISIBLE)
                     fragment.endMessage.setVisibility(View.GONE);
                  fragment.loadNextPage();
                  // Results are refreshed right after the next page is requested.
                  fragment.updateResults();

               }else{
                  if(fragment.endMessage.getVisibility()==View.GONE){
                     fragment.endMessage.setText(R.string.popular_product_end_error);
                     fragment.endMessage.setVisibility(View.VISIBLE);
                  }
                  // errorShown limits the no-connection toast to one per approach to the end; the
                  // else branch below resets it.
                  if(!fragment.errorShown){
                     fragment.showToast(fragment.getString(R.string.check_internet));
                     fragment.progressBar.setVisibility(View.GONE);
                     fragment.errorShown = true;
                  }
               }
            }
         } catch (Exception e) {
            Log.e("ProductScrollListener", "Failed to load next page", e);
            fragment.progressBar.setVisibility(View.GONE);
         }
      } else {
         fragment.errorShown = false;
         fragment.progressBar.setVisibility(View.GONE);
      }
   }
}
