/*
 * When subscribed, makes one blocking HTTP call, runs the body through
 * NotificationApi.validateResponse and emits the resulting text, then completes. Any failure is
 * logged and becomes the stream's error.
 */
package ecommerce.plobalapps.shopify.api

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import plobalapps.android.baselib.utils.AppLogger
import java.io.IOException

/**
 * Runs NotificationApi's request of its own URL and emits the reply body.
 */
class UrlSubscribe(private val api: NotificationApi, private val client: OkHttpClient,
                   private val request: Request) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        try {
            // use closes the response after reading. A non-2xx status throws, and a null body
            // becomes "".
            val body = client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                response.body()?.string() ?: ""
            }
            // A null result from validation is turned into an IOException, so the subscriber sees
            // an error rather than an empty value.
            val text = api.validateResponse(body) ?: throw IOException("empty reply")
            emitter.onNext(text)
            emitter.onComplete()
        } catch (e: Exception) {
            AppLogger.log("UrlSubscribe", "url request: " + e.message)
            emitter.tryOnError(e)
        }
    }
}
