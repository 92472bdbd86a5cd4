/*
 * Key listener for a view in PaymentWebFragment that swallows back-key presses, so back does
 * nothing while that view has focus.
 */
package com.normevo.store545.listeners;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener2 implements View.OnKeyListener
{
    final PaymentWebFragment owner;

    BackKeyListener2(PaymentWebFragment owner)
    {
        this.owner=owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        // Consume the back key press
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Only the down event of the back key is consumed; its up event and every other key
            // return false and pass on.
            return true;
        }
        return false;
    }
}
