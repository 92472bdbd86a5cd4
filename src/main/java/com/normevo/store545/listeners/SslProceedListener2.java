/*
 * Dialog button for an SSL error in the payment web client. It calls cancel on the handler and
 * nothing else, so the load stops while the activity stays open.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener2 implements DialogInterface.OnClickListener {
    final SslErrorHandler handler;
    final PaymentWebClient client;

    SslProceedListener2(PaymentWebClient paymentWebClient, SslErrorHandler sslErrorHandler) {
        this.client = paymentWebClient;
        this.handler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.handler.cancel();
    }
}
