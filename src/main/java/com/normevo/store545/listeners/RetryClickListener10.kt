/*
 * Handles a tap on the notifications error screen's retry button. It logs the tap and hides the
 * error screen, then chooses between leaving the screen, reloading notifications, or showing a
 * check-internet error, based on connectivity and the owner's page value. Every path leaves page
 * at 2, and the click animation always plays.
 */
package com.normevo.store545.listeners

import android.view.View

import com.mikelau.croperino.R
import com.normevo.store545.analytics.AnalyticsTracker

class RetryClickListener10 internal constructor(private val owner: PullNotificationsFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        AnalyticsTracker.log(PullNotificationsFragment.logTag + "error_screen_retry_btn")
        owner.binding!!.pullNotificationsErrorScreen.visibility = View.GONE
        if (owner.networkHelper.isConnected) {
            // When page is 1, retry leaves this screen instead of reloading. It finishes the
            // activity if isMainContainer is true, and otherwise asks the callback to switch to
            // the home tab.
            if (owner.page == 1) {
                if (owner.isMainContainer) {
                    owner.fragmentActivity.finish()
                } else {
                    owner.callback!!.navigate(owner.fragmentActivity.getString(R.string.config_shop_home), "change_tab_to_home")
                }
            } else {
                owner.binding!!.pullNotificationsMainProgressBar.visibility = View.VISIBLE
                owner.loadNotifications()
            }
            // Setting page to 2 here means a later retry reloads notifications instead of leaving.
            owner.page = 2

        } else {
            owner.page = 2
            owner.binding!!.pullNotificationsMainProgressBar.visibility = View.GONE
            owner.showErrorState(-1, owner.getString(R.string.check_internet))
        }

        view.startAnimation(owner.clickAnimation)
    }
}
