package com.normevo.store545.listeners

import android.view.View

import com.mikelau.croperino.R
import com.normevo.store545.analytics.AnalyticsTracker

/**
 * Retry handler for the error layout of PullNotificationsFragment.
 */
class RetryClickListener10 internal constructor(private val owner: PullNotificationsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        AnalyticsTracker.log(PullNotificationsFragment.logTag + "error_screen_retry_btn")
        owner.binding!!.errorLayout.visibility = View.GONE
        if (owner.networkHelper.isConnected) {
            // On page 1, a retry leaves the screen instead of reloading. It finishes the host
            // activity when this is the main container, otherwise it switches to the home tab.
            if (owner.page == 1) {
                if (owner.isMainContainer) {
                    owner.hostActivity.finish()
                } else {
                    owner.callback!!.navigate(owner.hostActivity.getString(R.string.config_shop_home), "change_tab_to_home")
                }
            } else {
                owner.binding!!.notificationsMainProgressBar.visibility = View.VISIBLE
                owner.loadNotifications()
            }
            // Page becomes 2 on every path, so the next retry reloads rather than leaving.
            owner.page = 2

        } else {
            owner.page = 2
            owner.binding!!.notificationsMainProgressBar.visibility = View.GONE
            owner.showError(-1, owner.getString(R.string.check_internet))
        }

        view.startAnimation(owner.clickAnimation)
    }
}
