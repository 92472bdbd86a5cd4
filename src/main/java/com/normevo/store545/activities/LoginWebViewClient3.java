/*
 * Ends the loading state of a login web view when a page finishes. The activity's content view is
 * shown only when the allowed-URL list is non-empty and contains the URL given at construction,
 * not the URL that just finished. The loading layout is hidden and the web view shown after every
 * page either way.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

class LoginWebViewClient3 extends WebViewClient
{
   final LoginRegisterActivity activity;
   final String url;
   final RelativeLayout loadingLayout;
   final WebView webView;

   LoginWebViewClient3(final LoginRegisterActivity activity, final String url, final RelativeLayout loadingLayout, final WebView webView)
   {
      this.activity = activity;
      this.url = url;
      this.loadingLayout = loadingLayout;
      this.webView = webView;
   }

   @Override
   public void onPageFinished(final WebView view, final String url)
   {
      if (this.activity.allowedUrls != null && this.activity.allowedUrls.size() > 0 && !TextUtils.isEmpty(this.url))
      {
         if (this.activity.allowedUrls.contains(this.url))
         {
            this.activity.contentView.setVisibility(View.VISIBLE);
            this.loadingLayout.setVisibility(View.GONE);
         }
      }
      this.loadingLayout.setVisibility(View.GONE);
      this.webView.setVisibility(View.VISIBLE);
   }
}
