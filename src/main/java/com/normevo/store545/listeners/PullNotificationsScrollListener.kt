/*
 * Links the notification list's endless scrolling to the fragment. A request for more items adds a
 * loading footer and starts the next fetch, and the paging checks read the fragment's isLastPage
 * and isLoading, which NotificationsSubscriber and loadNotifications maintain.
 */
package com.normevo.store545.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import com.normevo.store545.analytics.EndlessScrollListener
import plobalapps.android.baselib.customView.PALinearLayoutManager

class PullNotificationsScrollListener (
    private val fragment: PullNotificationsFragment,
    private val mLayoutManager: PALinearLayoutManager,
    layoutManager: LinearLayoutManager):
    EndlessScrollListener(layoutManager)
{
    override fun loadMoreItems() {
        fragment.adapter!!.addLoadingFooter()
        fragment.loadNotifications()
    }

    override fun isLastPage(): Boolean {
        return fragment.isLastPage
    }

    override fun isLoading(): Boolean {
        return fragment.isLoading
    }
}
