package com.normevo.store545.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.requests.AddressRequest;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.AddressModel;

/**
 * On success, loads the address list for the section's email. On an access-denied failure, logs
 * the user out and reports that the session expired.
 */
class SessionExpiredHandler implements ResultCallback {
    final MyOrdersClickListener2 owner;

    SessionExpiredHandler(MyOrdersClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        AddressModel model = new AddressModel();
        model.setEmail(this.owner.section.email);
        new AddressRequest(
                -1, null, owner.section.activity.getApplicationContext(),
                model,
                owner.section.getString(R.string.list),
                new AddressListCallback2(this)
        ).execute();
    }

    @Override
    public void onFailure(Object t) {
        // Cancelled on every failure, before the message is checked.
        owner.section.loadingDialog.cancel();
        // Only failures whose text contains the access-denied tag trigger logout; other failures
        // end silently.
        if (t != null && !TextUtils.isEmpty(t.toString()) && t.toString().contains(owner.section.getString(R.string.tag_access_denied))) {
            Intent intent = new Intent("logout_broadcast");
            owner.section.activity.sendBroadcast(intent);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.section.activity);
            builder.setMessage(owner.section.getString(R.string.session_expire));
            // Not cancelable, so the user must confirm with OK, which LogoutConfirmListener
            // handles.
            builder.setCancelable(false);
            builder.setPositiveButton(owner.section.getString(R.string.Ok), new LogoutConfirmListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
