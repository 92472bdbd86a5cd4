/*
 * Dialog click listener that answers a WebView SSL error by calling proceed on the stored handler,
 * so the WebView goes on loading the page despite the certificate error.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedClickListener implements DialogInterface.OnClickListener
{
    final WebViewClientImpl owner;
    final SslErrorHandler handler;

    SslProceedClickListener(WebViewClientImpl owner, SslErrorHandler handler)
    {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int i)
    {
        this.handler.proceed();
    }
}
