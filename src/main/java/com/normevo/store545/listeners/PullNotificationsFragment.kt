/*
 * Shows a paged list of pull notifications and opens whatever a tapped notification points at.
 * onCreateView builds the list and adapter and starts the first load. loadNotifications fetches a
 * page off the main thread with lastNotificationId as the cursor. NotificationsSubscriber then
 * fills the adapter, moves that cursor forward and sets isLoading and isLastPage, which
 * PullNotificationsScrollListener reads before it asks for the next page. Taps reach
 * openNotificationTarget, which starts a product list, a product detail screen, a custom tab or a
 * feature screen depending on the notification type.
 */
package com.normevo.store545.listeners

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.mikelau.croperino.R
import com.normevo.store545.MainMenuTypeSeven
import com.normevo.store545.activities.MainActivityContainer
import com.normevo.store545.activities.ProductActivity
import com.normevo.store545.activities.ProductDetailsActivity
import com.normevo.store545.adapters.NotificationsAdapter
import com.normevo.store545.analytics.ActivityHost
import com.normevo.store545.analytics.AnalyticsTracker
import com.normevo.store545.analytics.AppDetailsHelper
import com.normevo.store545.databinding.FragmentPullNotificationsBinding
import ecommerce.plobalapps.shopify.api.NotificationApi
import plobalapps.android.baselib.NotificationModel
import plobalapps.android.baselib.utils.AppConfig
import plobalapps.android.baselib.common.ErrorReportTask
import plobalapps.android.baselib.customView.PALinearLayoutManager
import plobalapps.android.baselib.model.CategoryModel
import plobalapps.android.baselib.model.ProductModel
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.concurrent.TimeUnit
import org.json.JSONObject

class PullNotificationsFragment : BaseFragment() {
    /**
     * Created anew in each onCreateView. The subscriber and both listeners dereference it with !!,
     * so they must not run before the view exists.
     */
    internal var adapter: NotificationsAdapter? = null
    /**
     * Set true by refreshIfPending and false in onDestroy. Together with isMainContainer it
     * decides whether the first loaded page marks everything read.
     */
    internal var isResumed = false
    internal var binding: FragmentPullNotificationsBinding? = null
    /**
     * Starts at 2, but showErrorState overwrites it with the error code it displays, so after an
     * error it holds -1, 0 or 1.
     */
    internal var page: Int = 2
    internal var callback: ActivityHost? = null
    internal val fragmentActivity get() = requireActivity()
    internal var isLastPage = false
    internal var isLoading = false
    /**
     * True when the host activity is MainActivityContainer or MainMenuTypeSeven. openFeatureScreen
     * uses it to choose between starting MainActivityContainer and calling the host's openFeature.
     */
    internal var isMainContainer = false
    private var appDetails: AppDetailsHelper? = null
    private var cache: HashMap<String, Any>? = null
    private val threshold = 3
    /**
     * Set by the subscriber once a page had items, so refreshIfPending marks notifications read
     * only after something was loaded.
     */
    internal var hasPendingUpdate = false
    /**
     * Paging cursor. An empty value requests the first page; after each non-empty page the
     * subscriber stores the last adapter item's id here.
     */
    internal var lastNotificationId = ""

    companion object {
        internal var logTag = "PullNoti-"
        private val PAGE_SIZE = 10
        private val REQUEST_CODE = 201
    }

    /**
     * Only logs the request code. If logging throws, the exception is sent through ErrorReportTask
     * rather than propagated.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            AnalyticsTracker.log(logTag + "onActivityResult-requestCode-" + requestCode)
        } catch (e: Exception) {
            ErrorReportTask(fragmentActivity, e, "YOUR_APP_ID", "YOUR_APP_KEY", PullNotificationsFragment::class.java.simpleName)
                .execute()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AnalyticsTracker.log(logTag + "onCreateView")
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_pull_notifications, container, false)
        val mContext = fragmentActivity
        val mLayoutManager = PALinearLayoutManager(mContext)
        val v = binding!!.root
        // The host activity must implement ActivityHost, or this cast throws ClassCastException.
        callback = mContext as ActivityHost
        appDetails = AppDetailsHelper.getInstance()
        binding!!.pullNotificationsRecylerview.layoutManager = mLayoutManager
        binding!!.pullNotificationsRecylerview.setHasFixedSize(true)
        val dividerItemDecoration = DividerItemDecoration(binding!!.pullNotificationsRecylerview.context, LinearLayoutManager.VERTICAL)
        val drawable = ContextCompat.getDrawable(mContext.baseContext, R.drawable.divider)!!
        dividerItemDecoration.setDrawable(drawable)
        binding!!.pullNotificationsRecylerview.addItemDecoration(dividerItemDecoration)

        val listener = NotificationClickListener(this)
        adapter = NotificationsAdapter(mContext, listener)
        // Reset along with the new adapter, so the first request after the view is recreated asks
        // for the first page.
        lastNotificationId = ""
        binding!!.pullNotificationsRecylerview.adapter = adapter

        if (adapter!!.itemCount == 0) {
            loadNotifications()
        } else {
            if (binding!!.pullNotificationsMainProgressBar.visibility == View.VISIBLE)
                binding!!.pullNotificationsMainProgressBar.visibility = View.GONE
            binding!!.pullNotificationsRecylerview.visibility = View.VISIBLE
        }

        binding!!.pullNotificationsRecylerview.addOnScrollListener(PullNotificationsScrollListener(this,mLayoutManager,mLayoutManager))
        // Compared by simple class name, not by class identity.
        if (mContext.javaClass.simpleName == MainActivityContainer::class.java.simpleName || mContext.javaClass.simpleName == MainMenuTypeSeven::class.java.simpleName)
            isMainContainer = true

        binding!!.pullNotificationsErrorScreenButton.setOnClickListener(RetryClickListener10(this))

        return v
    }

    override fun onDestroy() {
        super.onDestroy()
        isResumed = false
    }

    override fun onResume() {
        AnalyticsTracker.log(logTag + "onResume")
        super.onResume()
    }


    /**
     * The unread count is reset and the pull_notifications_update_broadcast action is sent only
     * when the count is not already zero. The visit time is stored on every call.
     */
    fun markAllAsRead(){
        if (AppConfig.unreadNotificationCount != 0){
            /**
             * reset the previous count
             */
            AppConfig.unreadNotificationCount = 0
            val intent = Intent("pull_notifications_update_broadcast")
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(fragmentActivity).sendBroadcast(intent)
        }
        val currentDate = Date()
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // Stores the current time in whole seconds under this key, for example 1,700,000,123,456
        // ms becomes 1,700,000,123. commit writes synchronously.
        prefsEditor.putLong("last_visited_notification_id", TimeUnit.MILLISECONDS.toSeconds(calendar.timeInMillis))
        prefsEditor.commit()
    }


    /**
     * Offline, nothing is requested. An empty list shows the no-internet error with code -1, and a
     * non-empty list just drops the loading footer. isLoading is set before subscribing, so the
     * scroll listener asks for no other page until the subscriber clears the flag.
     */
    fun loadNotifications() {
        if (networkHelper.isConnected()){
            isLoading = true
            if (lastNotificationId == null)
                lastNotificationId = ""
            NotificationApi(fragmentActivity.applicationContext,"")
                .getNotifications(lastNotificationId)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(NotificationsSubscriber(this))
        }else{
            if (adapter!!.itemCount == 0){
                val noConnection = getString(R.string.check_internet)
                showErrorState(-1,noConnection)
            }else{
                adapter!!.removeLoadingFooter()
            }
        }
    }

    /**
     * Marks the fragment resumed and, if a page was already loaded, marks everything read. This
     * covers a first page that arrived while the subscriber skipped that step.
     */
    fun refreshIfPending(){
        isResumed = true
        if(hasPendingUpdate){
            this.markAllAsRead()
        }
    }

    /**
     * Codes below 1 (-1 offline, 0 failed request) show a try-again button and hide the subtext.
     * Code 1, used for an empty list, shows the view-all-products button and the subtext. An empty
     * message keeps the text already shown.
     */
    internal fun showErrorState(errorCode: Int, errorMessage: String?) {
        this.page = errorCode
        binding!!.pullNotificationsMainProgressBar.visibility = View.GONE
        binding!!.pullNotificationsErrorScreen.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(errorMessage))
            binding!!.pullNotificationsErrorScreenTextView.text = errorMessage
        if (errorCode < 1){
            binding!!.pullNotificationsErrorScreenButton.text = getString(R.string.tryagain)
            binding!!.pullNotificationsErrorScreenSubTextView.visibility = View.INVISIBLE
        }else{
            binding!!.pullNotificationsErrorScreenSubTextView.visibility = View.VISIBLE
            binding!!.pullNotificationsErrorScreenButton.text = getString(R.string.view_all_products)
        }
    }

    /**
     * Dispatches on notification.type, and an empty or unmatched type does nothing. The
     * external_webview branch compares against a string resource read at dispatch time.
     */
    internal fun openNotificationTarget(notification: NotificationModel){
        if (!TextUtils.isEmpty(notification.type)){
            when(notification.type){
                "collections" ->{
                    val intent = Intent(fragmentActivity, ProductActivity::class.java)
                    intent.putExtra("ID",notification.target)
                    intent.putExtra(getString(R.string.title), notification.title)
                    val categoryModel = CategoryModel()
                    categoryModel.category_id = notification.target
                    categoryModel.category_name = notification.title
                    intent.putExtra(getString(R.string.categorymodel), categoryModel)
                    startActivity(intent)
                }
                "products" ->{
                    val intent = Intent(fragmentActivity, ProductDetailsActivity::class.java)
                    val productmodel = ProductModel()
                    productmodel.product_id = notification.target
                    productmodel.title = notification.title
                    intent.putExtra("TAG",productmodel)
                    // The product screen gets a ProductModel holding only the target id and the
                    // title, plus an ID extra of 0.
                    intent.putExtra("ID", 0)
                    startActivity(intent)
                }

                getString(R.string.external_webview) ->{
                    val url = notification.target
                    val uri = Uri.parse(url)
                    val customTabsIntent = CustomTabsIntent.Builder()
                    customTabsIntent.setToolbarColor(sessionHelper.getToolbarColor())
                    customTabsIntent.setShowTitle(true)
                    customTabsIntent.setCloseButtonIcon(BitmapFactory.decodeResource(resources, R.drawable.back_arrow))
                    customTabsIntent.enableUrlBarHiding()
                    customTabsIntent.build().launchUrl(fragmentActivity, uri)
                    fragmentActivity.overridePendingTransition(R.anim.no_animation_enter, R.anim.no_animation_exit)
                }

                "feature_link" ->{
                    if (!TextUtils.isEmpty(notification.target)){
                        // Feature details come from the session as a JSON string keyed by the
                        // notification target, and both ids are read from it.
                        val featureDataString = sessionHelper.getFeatureDetails(notification.target)
                        if (!TextUtils.isEmpty(featureDataString)){
                            val featureDetail = JSONObject(featureDataString)
                            val appFeatureId = featureDetail.getString("app_feature_id")
                            val featureId = featureDetail.getString("feature_id")

                            val sharedPreferences = fragmentActivity.getSharedPreferences(fragmentActivity.packageName, Context.MODE_PRIVATE)
                            val appFeatures = sharedPreferences.getString("hide_in_mainmenu_v2", "")

                            // isMainContainer is forced true for this one call when app_feature_id
                            // appears, ignoring case, in the hide_in_mainmenu_v2 list.
                            // openFeatureScreen then starts MainActivityContainer. For example,
                            // ids ["12","40"] with app_feature_id "40" force it. The old value is
                            // restored right afterwards.
                            val wasMainContainer = isMainContainer
                            if (!TextUtils.isEmpty(appFeatures)){
                                val features = JSONObject(appFeatures)
                                if (features.has("app_feature_ids")){
                                    val array = features.getJSONArray("app_feature_ids")
                                    var i = 0
                                    val size = array.length()
                                    while (i < size) {
                                        if (appFeatureId.equals(array.getString(i), ignoreCase = true)) {
                                            isMainContainer = true
                                            break
                                        }
                                        i++
                                    }
                                }
                            }
                            openFeatureScreen( featureDetail,featureId,appFeatureId)
                            isMainContainer = wasMainContainer
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes a container_id into the given JSON according to feature_id, which changes the
     * caller's object; an unmatched feature_id leaves it unchanged. It then either starts
     * MainActivityContainer with the app details, feature details and app_feature_id as extras, or
     * passes app_feature_id to the host's openFeature with "more_page". Any exception is
     * swallowed.
     */
    fun openFeatureScreen(jsonObject: JSONObject, feature_id: String, app_feature_id: String) {
        try {
            if (getString(R.string.config_shop_more).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "7")
            } else if (getString(R.string.config_shop_profile).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "5")
            } else if (getString(R.string.config_shop_cart).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "2")
            } else if (getString(R.string.config_shop_categories).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "CONTAINER_CATEGORY")
            } else if (getString(R.string.config_shop_home).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "8")
            } else if (getString(R.string.config_shop_image_gallery).equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "CONTAINER_IMAGES_GRID")
            } else if ("31".equals(feature_id, ignoreCase = true)) {
                jsonObject.put("container_id", "31")
            }

            if (isMainContainer) {
                val appDetailBundle = Bundle()
                appDetailBundle.putString("app_details",appDetails!!.getAppDetails(fragmentActivity).toString())
                appDetailBundle.putString("feature_details",jsonObject.toString())
                appDetailBundle.putString("app_feature_id",app_feature_id)
                val mainActivityIntent = Intent(fragmentActivity, MainActivityContainer::class.java)
                // The bundle below carries feature_details with the same value, so putExtras
                // leaves it as it is.
                mainActivityIntent.putExtra("feature_details", jsonObject.toString())
                mainActivityIntent.putExtras(appDetailBundle)
                fragmentActivity.startActivity(mainActivityIntent)
            }else{
                callback!!.openFeature(app_feature_id,"more_page")
            }


        } catch (ex: Exception) {
            // failures while opening the feature are ignored
        }

    }
    /**
     * Does nothing while cache is null. Called from onDestroyView.
     */
    fun clearCache(){
        cache?.clear()
    }
}
