/*
 * Forwards a click to the cart adapter's retry method; it holds no state besides the adapter
 * reference.
 */
package com.normevo.store545.listeners;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener
{
    final CartAdapter fragment;

    RetryClickListener2(CartAdapter fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v)
    {
        this.fragment.retry();
    }
}
