/*
 * Consumes the reply to a submitRequest call on the main thread and shows it in the fragment's
 * WebView. The request's response_type decides how: json replies name a url to load, and anything
 * else is rendered as HTML with the request url as base. Errors and unparseable JSON end the
 * loading state by hiding the progress bar and showing the WebView.
 */
package com.normevo.store545.webview;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONObject;

class ResponseObserver extends io.reactivex.observers.DisposableObserver<String> {
    final JSONObject requestJson;
    final String baseUrl;
    final WebViewFragment fragment;

    ResponseObserver(WebViewFragment webViewFragment, JSONObject requestJson, String baseUrl) {
        this.fragment = webViewFragment;
        this.requestJson = requestJson;
        this.baseUrl = baseUrl;
    }

    @Override
    public void onNext(String response) {
        String responseType;
        if (TextUtils.isEmpty(response)) {
            // An empty reply changes nothing, so the progress bar stays as it was.
            return;
        }
        // response_type defaults to html when it is absent or cannot be read.
        if (!this.requestJson.isNull("response_type")) {
            try {
                responseType = this.requestJson.getString("response_type");
            } catch (Exception ignored) {
                responseType = "html";
            }
        } else {
            responseType = "html";
        }
        if (responseType.equals("json")) {
            try {
                JSONObject responseJson = new JSONObject(response);
                if (responseJson.has("url")) {
                    String url = responseJson.getString("url");
                    this.fragment.webView.loadUrl(url);
                    // The progress bar is kept on top until CustomWebViewClient.onPageFinished
                    // hides it. A JSON reply without a url key does nothing.
                    this.fragment.progressBar.bringToFront();
                    this.fragment.webView.setVisibility(View.VISIBLE);
                }
            } catch (Exception ignored) {
                this.fragment.progressBar.setVisibility(View.GONE);
                this.fragment.webView.setVisibility(View.VISIBLE);
            }
        } else {
            // Relative links in the HTML resolve against baseUrl, which is the url the request was
            // sent to.
            this.fragment.webView.loadDataWithBaseURL(this.baseUrl, response, "text/html; charset=UTF-8", null, null);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onComplete() {
    }
}
