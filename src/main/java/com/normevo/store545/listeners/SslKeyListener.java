/*
 * Key listener for the dialog that PaymentWebClient shows on an SSL error. Releasing the back key
 * cancels the SslErrorHandler, dismisses the dialog and finishes the fragment's activity.
 */
package com.normevo.store545.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;

class SslKeyListener implements DialogInterface.OnKeyListener
{
    final PaymentWebClient owner;
    final SslErrorHandler handler;

    SslKeyListener(PaymentWebClient owner, SslErrorHandler handler)
    {
        this.owner=owner;
        this.handler=handler;
    }


    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            // Only the up event acts, so one press runs the cancel once; the down event and all
            // other keys return false.
            if (event.getAction() == KeyEvent.ACTION_UP)
            {
                handler.cancel();
                dialog.dismiss();
                owner.fragment.activity.finish();
                return true;
            }
        }
        return false;
    }
}
