/*
 * When subscribed, makes one blocking HTTP call, checks the body through
 * NotificationApi.validateResponse, parses the "notifications" array into NotificationModel
 * objects, emits that list and completes. Network, status, validation and parse failures are all
 * logged and sent as one error.
 */
package ecommerce.plobalapps.shopify.api

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import plobalapps.android.baselib.NotificationModel
import plobalapps.android.baselib.utils.AppLogger
import java.io.IOException

/**
 * Runs NotificationApi's page request. Reply {"notifications": [{"id", "type", "title",
 * "target"}]} -> that list (empty when the key is missing: no more pages).
 */
class ListSubscribe(private val api: NotificationApi, private val client: OkHttpClient,
                    private val request: Request) : ObservableOnSubscribe<ArrayList<NotificationModel>> {

    override fun subscribe(emitter: ObservableEmitter<ArrayList<NotificationModel>>) {
        try {
            // use closes the response. A non-2xx status throws, and a missing body becomes "".
            val body = client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                response.body()?.string() ?: ""
            }
            val text = api.validateResponse(body) ?: throw IOException("empty reply")
            // optJSONArray gives null when the key is absent or not an array. For example, {}
            // emits an empty list rather than an error.
            val array = JSONObject(text).optJSONArray("notifications")
            // The TypeToken keeps the element type, so Gson builds NotificationModel objects
            // rather than generic maps.
            val items: ArrayList<NotificationModel> = if (array == null) ArrayList() else
                Gson().fromJson(array.toString(), object : TypeToken<ArrayList<NotificationModel>>() {}.type)
            emitter.onNext(items)
            emitter.onComplete()
        } catch (e: Exception) {
            // Logged here, then passed on through tryOnError, which is skipped quietly if the
            // subscriber is gone.
            AppLogger.log("ListSubscribe", "notifications: " + e.message)
            emitter.tryOnError(e)
        }
    }
}
