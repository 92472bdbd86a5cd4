/*
 * Forwards a tap on a notification row to the fragment's openNotificationTarget, and ignores
 * positions whose adapter item is null.
 */
package com.normevo.store545.listeners

import android.view.View
import plobalapps.android.baselib.listeners.OnItemClickListener

internal class NotificationClickListener(private val fragment: PullNotificationsFragment) : OnItemClickListener {

    override fun onItemClick(view: View?, position: Int) {
        val notification = fragment.adapter!!.getItem(position)
        if (notification != null)
            fragment.openNotificationTarget(notification)
    }
}
