/*
 * Requests the next page whenever a RecyclerView scrolls to its last item, unless the subclass
 * reports that it is already loading or out of pages.
 */
package com.normevo.store545.analytics

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        if (!isLoading() && !isLastPage()) {
            // With 5 visible from index 15 of 20, 5 + 15 >= 20, so it loads; the second check
            // skips the -1 position reported when nothing is visible.
            if (visibleItemCount + firstVisibleItemPosition >= totalItemCount
                && firstVisibleItemPosition >= 0
            ) {
                // isLoading() must turn true before this returns, or the next scroll event
                // requests the same page again.
                loadMoreItems()
            }
        }


    }

    protected abstract fun loadMoreItems()

    abstract fun isLastPage(): Boolean

    abstract fun isLoading(): Boolean
}
