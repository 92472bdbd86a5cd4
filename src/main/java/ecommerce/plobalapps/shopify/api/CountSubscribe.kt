/*
 * When subscribed, makes one blocking HTTP call and passes the body through
 * NotificationApi.validateResponse. It then emits one ConfigModel holding the count and completes.
 * Every failure is logged and sent to the subscriber as an error.
 */
package ecommerce.plobalapps.shopify.api

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import plobalapps.android.baselib.model.ConfigModel
import plobalapps.android.baselib.utils.AppLogger
import java.io.IOException

/**
 * Runs the unread-count request of NotificationApi. Reply {"count": n} -> a ConfigModel whose
 * object1 is n (Integer).
 */
class CountSubscribe(private val api: NotificationApi, private val client: OkHttpClient,
                     private val request: Request) : ObservableOnSubscribe<ConfigModel> {

    override fun subscribe(emitter: ObservableEmitter<ConfigModel>) {
        try {
            // use closes the response after the body is read. A non-2xx status becomes an
            // IOException, and a missing body becomes an empty string.
            val body = client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                response.body()?.string() ?: ""
            }
            // A null result from validation counts as a failure and goes to the catch block.
            val text = api.validateResponse(body) ?: throw IOException("empty reply")
            val model = ConfigModel()
            // A reply without "count" gives 0, and text that is not JSON throws.
            model.object1 = JSONObject(text).optInt("count", 0)
            emitter.onNext(model)
            emitter.onComplete()
        } catch (e: Exception) {
            AppLogger.log("CountSubscribe", "notification count: " + e.message)
            // tryOnError does not raise an undeliverable error if the subscriber has already
            // disposed.
            emitter.tryOnError(e)
        }
    }
}
