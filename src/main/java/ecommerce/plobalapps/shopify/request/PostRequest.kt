/*
 * Wraps a POST of the given JSON object to the given url in an Observable built from
 * PostSubscribe. PostSubscribe receives this instance, a client with two-minute timeouts and the
 * request builder.
 */
package ecommerce.plobalapps.shopify.request

import android.content.Context

import java.util.concurrent.TimeUnit

import io.reactivex.Observable

import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

class PostRequest(private val context: Context, private var url: String, private var jsonObject: JSONObject) {

     fun postJson(): Observable<String> {
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val request = Request.Builder().addHeader("content-type", "application/json")
                .addHeader("api-key", "YOUR_API_KEY")
                .addHeader("app-id", "YOUR_APP_ID")
        // toString serializes the object at this moment, so later changes to jsonObject do not
        // reach this body.
        val body = RequestBody.create(mediaType, jsonObject.toString())
        request.url(url).method("POST", body)
        val client = OkHttpClient.Builder().connectTimeout(2, TimeUnit.MINUTES).writeTimeout(2, TimeUnit.MINUTES).readTimeout(2, TimeUnit.MINUTES).build()
        // The Request.Builder itself is passed, not a built Request. Its url and method are set
        // above for that reason.
        return Observable.create(PostSubscribe(this, client, request))
    }

    fun parseResponse(response:String) = response
}
