/*
 * Receives one page of notifications from the request started by
 * PullNotificationsFragment.loadNotifications, then updates that fragment's adapter, paging
 * cursor, flags and views. A non-empty page is appended and moves the cursor forward, an empty
 * page ends paging, and a failure shows the error screen only when nothing is listed yet.
 */
package com.normevo.store545.listeners

import android.text.TextUtils
import android.view.View
import com.mikelau.croperino.R
import io.reactivex.observers.DisposableObserver
import plobalapps.android.baselib.NotificationModel

class NotificationsSubscriber (private val fragment: PullNotificationsFragment):DisposableObserver<ArrayList<NotificationModel>>(){

    override fun onComplete() {
    }

    override fun onNext(items: ArrayList<NotificationModel>) {

        // A non-empty cursor means this is a later page, so the loading footer added by the scroll
        // listener is removed. The first page hides the full-screen progress bar instead.
        if (!TextUtils.isEmpty(fragment.lastNotificationId)){
            fragment.adapter!!.removeLoadingFooter()
        } else{
            if (fragment.binding!!.pullNotificationsMainProgressBar.visibility == View.VISIBLE)
                fragment.binding!!.pullNotificationsMainProgressBar.visibility = View.GONE
        }

        if (items.size > 0){
            fragment.adapter!!.addAll(items)
            fragment.hasPendingUpdate = true
            // The cursor becomes the id of the adapter's last item. For example, with 10 items
            // shown and 10 added, item 19's id goes with the next request. Everything is marked
            // read only on the first page, and only when the fragment is resumed or inside a main
            // container.
            val lastPageIndex = fragment.adapter!!.itemCount - 1
            var itemMax = fragment.adapter!!.getItem(lastPageIndex)
            val notificationId = itemMax.id
            if (TextUtils.isEmpty(fragment.lastNotificationId) && (fragment.isResumed || fragment.isMainContainer)){
                fragment.markAllAsRead()
            }
            fragment.lastNotificationId = notificationId
        }else{
            // The end marker is shown only if earlier pages exist, and isLastPage stops any
            // further load requests.
            if (fragment.adapter!!.itemCount > 0)
                fragment.adapter!!.showNoMoreItems()
            fragment.isLastPage = true
        }

        fragment.isLoading = false
        if (fragment.adapter!!.itemCount > 0)
            fragment.binding!!.pullNotificationsRecylerview.visibility = View.VISIBLE
        else {
            val message = fragment.getString(R.string.no_notifications)
            fragment.showErrorState(1, message)
        }


    }

    override fun onError(e: Throwable) {
        fragment.isLoading = false
        // When nothing is shown yet, a connected device gets code 0 and an offline one gets code
        // -1. Otherwise only the footer is removed, so the listed items stay.
        if (fragment.adapter!!.itemCount == 0){
            if (fragment.networkHelper.isConnected()){
                val baseUrlError = fragment.getString(R.string.base_url_failure)
                fragment.showErrorState(0,baseUrlError)
            }else{
                val noConnection = fragment.getString(R.string.check_internet)
                fragment.showErrorState(-1,noConnection)
            }
        }else{
            fragment.adapter!!.removeLoadingFooter()
        }
    }
}
