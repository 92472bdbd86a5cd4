/*
 * Any click on the attached view shows the cart section message through the cart adapter's
 * showMessage.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.normevo.store545.R;

class ShowMessageClickListener implements View.OnClickListener {
    final CartAdapter owner;

    ShowMessageClickListener(CartAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        CartAdapter owner = this.owner;
        owner.showMessage(owner.getString(R.string.cart_section_message));
    }
}
