/*
 * Builds authenticated GET requests for notification data and wraps each in an RxJava Observable
 * built from a subscribe class (CountSubscribe, UrlSubscribe or ListSubscribe). Each subscribe
 * class receives this instance, a fresh OkHttp client and the prepared request. Observable.create
 * runs that class only when the Observable is subscribed, so nothing here touches the network. The
 * count and list calls derive their URL from ApiUrlHelper's base URL, while fetchUrl uses the url
 * passed to the constructor. All three send the same header set, with one-minute timeouts, and
 * differ only in the Code-Version value.
 */
package ecommerce.plobalapps.shopify.api

import android.content.Context
import android.text.TextUtils

import ecommerce.plobalapps.shopify.common.Utility

import java.util.concurrent.TimeUnit

import io.reactivex.Observable

import okhttp3.OkHttpClient
import okhttp3.Request

import plobalapps.android.baselib.NotificationModel
import plobalapps.android.baselib.model.ConfigModel
import plobalapps.android.baselib.utils.ApiUrlHelper
import plobalapps.android.baselib.common.PreferenceHelper

class NotificationApi(context: Context, private val url: String) {
    private var mContext: Context? = context
    private val utility: Utility = Utility.getInstance(mContext)
    fun fetchNotificationCount(): Observable<ConfigModel> {
        var baseUrl = ApiUrlHelper.getInstance(mContext).getBaseUrl(mContext)
        // The query already holds action=count, so the time filters below are joined with an
        // ampersand. For example, a last-visit value of 5000 gives base +
        // "notification?action=count&time_after=5000".
        if (!TextUtils.isEmpty(baseUrl)) baseUrl = baseUrl + "notification?action=count"
        val preferenceHelper = PreferenceHelper.getInstance()
        // Count only notifications newer than the last visit, or else newer than the first launch
        val lastVisitTime = mContext!!.let {
            preferenceHelper.getLong(it, it.packageName, "last_visited_notification_id", -1L)
        }
        // A value of -1 is the default returned when the preference is missing. If both
        // preferences are missing, no time_after parameter is added at all.
        if (lastVisitTime == -1L) {
            val firstLaunchTime = mContext!!.let {
                preferenceHelper.getLong(it, it.packageName, "first_launch", -1L)
            }
            if (firstLaunchTime != -1L) {
                baseUrl = baseUrl + "&time_after=" + firstLaunchTime
            }
        } else {
            baseUrl = baseUrl + "&time_after=" + lastVisitTime
        }
        val client = OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build()
        val request = Request.Builder().url(baseUrl).get().addHeader("content-type", "application/json")
                .addHeader("Api-Key", "YOUR_API_KEY")
                .addHeader("App-Id", "YOUR_APP_ID").addHeader("sdk", "true")
                .addHeader("Version-No", 1.toString())
                .addHeader("Platform", "ANDROID")
                .addHeader("Code-Version", 17.toString())
                .build()
        // The request is only prepared here. The client and request go to CountSubscribe along
        // with this instance.
        return Observable.create(CountSubscribe(this, client, request))
    }

    /**
     * Returns the response unchanged when it has any characters and null when it is empty, so
     * callers only need a null check.
     */
    fun validateResponse(dataResponse: String): String? {
        try {
            if (!TextUtils.isEmpty(dataResponse)) {
                return dataResponse
            }
        } catch (e: Exception) {

            e.printStackTrace()
        }
        return null
    }

    /**
     * Uses the constructor url exactly as given, adding no base URL or query, and sends
     * Code-Version 76 where the other two calls send 17.
     */
    fun fetchUrl(): Observable<String> {
        val client = OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build()
        val request = Request.Builder().url(url).get().addHeader("content-type", "application/json")
                .addHeader("Api-Key", "YOUR_API_KEY")
                .addHeader("App-Id", "YOUR_APP_ID").addHeader("sdk", "true")
                .addHeader("Version-No", 1.toString())
                .addHeader("Platform", "ANDROID")
                .addHeader("Code-Version", 76.toString())
                .build()
        return Observable.create(UrlSubscribe(this, client, request))
    }

    fun getNotifications(scroll: String): Observable<ArrayList<NotificationModel>> {
        var baseUrl = ApiUrlHelper.getInstance(mContext).getBaseUrl(mContext)
        if (!TextUtils.isEmpty(baseUrl)) baseUrl = baseUrl + "notification"
        // An empty scroll gives base + "notification". A scroll of "abc" gives base +
        // "notification?scroll=abc".
        var scrollUrl = if (!TextUtils.isEmpty(scroll)) {
            "$baseUrl?scroll=$scroll"
        } else {
            baseUrl
        }
        val client = OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build()
        val request = Request.Builder().url(scrollUrl).get().addHeader("content-type", "application/json")
                .addHeader("Api-Key", "YOUR_API_KEY")
                .addHeader("App-Id", "YOUR_APP_ID").addHeader("sdk", "true")
                .addHeader("Version-No", 1.toString())
                .addHeader("Platform", "ANDROID")
                .addHeader("Code-Version", 17.toString())
                .build()
        return Observable.create(ListSubscribe(this, client, request))
    }

    companion object {

        private val TAG = "GetAPIHandler"
    }

}
