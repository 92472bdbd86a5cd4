/*
 * Wraps one GET request to the given url, carrying a JSON content type and key headers, in an
 * Observable built from GetSubscribe. GetSubscribe receives this instance, a client with
 * one-minute timeouts and the built request.
 */
package ecommerce.plobalapps.shopify.request

import android.content.Context

import java.util.concurrent.TimeUnit

import io.reactivex.Observable

import okhttp3.OkHttpClient
import okhttp3.Request

class GetRequest (private val url: String, private val context: Context){

    fun fetchUrl(): Observable<String> {
        val client = OkHttpClient.Builder().connectTimeout(1, TimeUnit.MINUTES).writeTimeout(1, TimeUnit.MINUTES).readTimeout(1, TimeUnit.MINUTES).build()
        val request = Request.Builder().url(url).get().addHeader("content-type", "application/json")
                .addHeader("api-key", "YOUR_API_KEY")
                .addHeader("app-id", "YOUR_APP_ID").build()
        return Observable.create(GetSubscribe(this, client, request))
    }

    /**
     * Passes the body through unchanged; no parsing happens here.
     */
    fun parseResponse(response:String):String{
        return response
    }
}
