/*
 * Dialog button for an SSL error in the payment web client. It cancels the pending load on the
 * handler, then finishes the payment fragment's activity.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener2 implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final PaymentWebClient client;

    SslCancelListener2(PaymentWebClient paymentWebClient, SslErrorHandler sslErrorHandler) {
        this.client = paymentWebClient;
        this.handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.cancel();
        this.client.fragment.activity.finish();
    }
}
