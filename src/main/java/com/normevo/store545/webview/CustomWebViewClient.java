/*
 * Routes WebView navigation and page events back into WebViewFragment by reading and writing its
 * package-level fields directly. Phone links go to the fragment's permission-checked dialer, mail
 * links go to an external VIEW handler, and every other URL loads in the WebView itself. When a
 * page finishes, the loading state ends: the progress bar is hidden and the WebView shown, after
 * history and cache are wiped if the fragment asked for a fresh start.
 */
package com.normevo.store545.webview;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mikelau.croperino.R;
import com.normevo.store545.listeners.SslKeyListener2;

class CustomWebViewClient extends WebViewClient {
    final WebViewFragment fragment;

    CustomWebViewClient(WebViewFragment webViewFragment) {
        this.fragment = webViewFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url.startsWith("tel:")) {
            WebViewFragment webViewFragment = this.fragment;
            // The URL is kept on the fragment so onRequestPermissionsResult can retry the same
            // number after the CALL_PHONE prompt.
            webViewFragment.phoneNumber = url;
            webViewFragment.callPhone(webViewFragment.phoneNumber);
            return true;
        } else if (url.startsWith("mailto:")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            this.fragment.startActivity(intent);
            return true;
        }
        // Returning false lets the WebView load any other scheme itself.
        return false;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        WebViewFragment webViewFragment = this.fragment;
        // Clearing history here makes BackKeyListener's canGoBack false for pages from before this
        // load.
        if (webViewFragment.clearHistoryOnLoad) {
            webViewFragment.webView.clearHistory();
            this.fragment.webView.clearCache(true);
        }
        this.fragment.progressBar.setVisibility(View.GONE);
        this.fragment.webView.setVisibility(View.VISIBLE);
    }

    /** A page whose certificate fails: the load is cancelled, and back on the message leaves the page (SslKeyListener2). */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        new AlertDialog.Builder(fragment.getActivity()).setMessage(error.toString()).setCancelable(false)
                .setNegativeButton(R.string.cancel_btn, (dialog, which) -> handler.cancel())
                .setOnKeyListener(new SslKeyListener2(fragment, handler)).show();
    }
}
