/*
 * Key handler for the web view's SSL error dialog. Releasing the back key cancels the pending SSL
 * handler, closes the dialog and finishes the hosting activity.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

import com.normevo.store545.webview.WebViewFragment;

public class SslKeyListener2 implements DialogInterface.OnKeyListener {

    final WebViewFragment fragment;
    final SslErrorHandler handler;

    public SslKeyListener2(WebViewFragment webViewFragment, SslErrorHandler sslErrorHandler) {
        this.fragment = webViewFragment;
        this.handler = sslErrorHandler;
    }

    @Override
    public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
        // Only ACTION_UP counts, so one back press acts once. Returning false lets every other key
        // event go on to the dialog's default handling.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            handler.cancel();
            dialog1.dismiss();
            fragment.getActivity().finish();
            return true;
        } else {
            return false;
        }
    }
}
