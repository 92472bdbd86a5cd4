/*
 * Performs the prebuilt GET request synchronously when subscribed, hands the reply body to
 * getRequest.parseResponse, and emits the parsed string once before completing.
 */
package ecommerce.plobalapps.shopify.request

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import plobalapps.android.baselib.utils.AppLogger
import java.io.IOException

/**
 * Runs GetRequest's call and emits its parsed reply body.
 */
class GetSubscribe(private val getRequest: GetRequest, private val client: OkHttpClient,
                   private val request: Request) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        try {
            // use closes the response on every path. A non-2xx status throws, and a missing body
            // is parsed as an empty string.
            val body = client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                response.body()?.string() ?: ""
            }
            emitter.onNext(getRequest.parseResponse(body))
            emitter.onComplete()
        } catch (e: Exception) {
            AppLogger.log("GetSubscribe", "GET: " + e.message)
            // tryOnError does nothing, instead of throwing, when the subscriber has already
            // disposed.
            emitter.tryOnError(e)
        }
    }
}
