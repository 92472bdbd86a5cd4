/*
 * Steers the payment WebView's navigation and mirrors its page loads on the fragment's progress
 * bar. Each url the page tries to open is logged and then checked in order: a non-empty account
 * redirect from the fragment loads in its place; otherwise, when the fragment allows the url, the
 * fragment finishes with it as the result; any other url loads normally. An SSL error raises a
 * dialog whose yes, cancel and key listeners all share the one SslErrorHandler, so the load waits
 * on the user's choice.
 */
package com.normevo.store545.listeners;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

/**
 * The payment page's WebViewClient: an account page goes to the stored account url, a url from the
 * call_back list ends the payment with that url as the result, and an SSL error asks the user.
 */
class PaymentWebClient extends WebViewClient {
    /**
     * The redirect lookup, the url check, the result, the progress bar and the dialog's activity
     * are all reached through this fragment.
     */
    final PaymentWebFragment fragment;

    PaymentWebClient(PaymentWebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AnalyticsTracker.log("OPayPg-shouldOverrideUrlLoading " + url);
        String redirect = fragment.getAccountRedirect(url);
        // TextUtils.isEmpty treats both null and "" as no redirect, so the url is not an account
        // page.
        if (!TextUtils.isEmpty(redirect)) {
            view.loadUrl(redirect);
            // true tells the WebView the url was handled here, so the original url is never
            // loaded.
            return true;
        }
        if (fragment.isAllowedUrl(url)) {
            fragment.finishWithResult(url);
            return true;
        }
        // false lets the WebView load the url itself.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The handler is only passed to the listeners here, so the page neither proceeds nor
        // cancels until the user answers.
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
        builder.setMessage(error.toString());
        builder.setPositiveButton(R.string.bnt_yes_proceed, new SslProceedListener2(this, handler));
        builder.setNegativeButton(R.string.cancel_btn, new SslCancelListener2(this, handler));
        builder.setOnKeyListener(new SslKeyListener(this, handler));
        builder.create().show();
    }
}
