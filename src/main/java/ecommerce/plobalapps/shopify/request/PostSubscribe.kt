/*
 * Builds and runs the POST request when subscribed, passes the reply body to
 * postRequest.parseResponse, and emits the parsed string once.
 */
package ecommerce.plobalapps.shopify.request

import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import okhttp3.OkHttpClient
import okhttp3.Request
import plobalapps.android.baselib.utils.AppLogger
import java.io.IOException

/**
 * Builds PostRequest's request, runs it and emits the parsed reply body.
 */
class PostSubscribe(private val postRequest: PostRequest, private val client: OkHttpClient,
                    private val builder: Request.Builder) : ObservableOnSubscribe<String> {

    override fun subscribe(emitter: ObservableEmitter<String>) {
        try {
            // build() runs only at subscription, so each subscription gets a fresh Request from
            // the shared builder. use closes the response even when a non-2xx status throws.
            val body = client.newCall(builder.build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("HTTP " + response.code())
                response.body()?.string() ?: ""
            }
            emitter.onNext(postRequest.parseResponse(body))
            emitter.onComplete()
        } catch (e: Exception) {
            AppLogger.log("PostSubscribe", "POST: " + e.message)
            // Every failure, including an HTTP status error or a parse error, is logged and then
            // reaches the subscriber through tryOnError.
            emitter.tryOnError(e)
        }
    }
}
