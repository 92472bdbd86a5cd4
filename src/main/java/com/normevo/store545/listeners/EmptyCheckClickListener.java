/*
 * Click handler that tells the cart adapter when no access token is stored. When a token is
 * present the click does nothing.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import plobalapps.android.baselib.utils.AppConfig;

class EmptyCheckClickListener implements View.OnClickListener {
    final CartAdapter owner;

    EmptyCheckClickListener(CartAdapter gh) {
        owner = gh;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty treats null and the empty string alike as missing.
        if (TextUtils.isEmpty(AppConfig.accessToken))
            owner.onAccessTokenMissing();
    }
}
