/*
 * Click handler that closes the CartAdapter.CartEditDialog it was built with, saving nothing.
 */
package com.normevo.store545.listeners;

import android.view.View;

/**
 * Quantity edit dismiss listener
 */
class DismissClickListener4 implements View.OnClickListener
{
    final CartAdapter.CartEditDialog dialog;

    DismissClickListener4(CartAdapter.CartEditDialog dialog)
    {
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
