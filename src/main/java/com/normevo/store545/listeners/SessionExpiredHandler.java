/*
 * Result callback that RemoveAddressConfirmListener passes along; its sheet supplies the context,
 * guest e-mail, strings and progress dialog. The success path's list request hands its result to
 * AddressListCallback2. In the session-expired case, the OK button goes to LogoutConfirmListener.
 */
package com.normevo.store545.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.requests.AddressRequest;
import plobalapps.android.baselib.callbacks.ResultCallback;
import plobalapps.android.baselib.model.AddressModel;

/**
 * On success, loads the address list for the sheet's guest e-mail. On an access-denied failure, logs
 * the user out and reports that the session expired.
 */
class SessionExpiredHandler implements ResultCallback {
    final RemoveAddressConfirmListener owner;

    SessionExpiredHandler(RemoveAddressConfirmListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        AddressModel model = new AddressModel();
        // The list request's model carries only the guest e-mail.
        model.setEmail(this.owner.sheet.guestEmail);
        new AddressRequest(
                -1, null, owner.sheet.activity.getApplicationContext(),
                model,
                owner.sheet.getString(R.string.list),
                new AddressListCallback2(this)
        ).execute();
    }

    @Override
    public void onFailure(Object t) {
        // The progress dialog is cancelled before the reason is checked, so every failure clears
        // it.
        owner.sheet.progressDialog.cancel();
        // Access-denied is detected by a substring match on t.toString(), so other failures just
        // close the progress dialog.
        if (t != null && !TextUtils.isEmpty(t.toString()) && t.toString().contains(owner.sheet.getString(R.string.tag_access_denied))) {
            // Sends the "logout_broadcast" action to the app's receivers before the dialog is
            // shown.
            Intent intent = new Intent("logout_broadcast");
            owner.sheet.activity.sendBroadcast(intent);
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.sheet.activity);
            builder.setMessage(owner.sheet.getString(R.string.session_expire));
            // The dialog can't be cancelled, so the user must press OK to continue.
            builder.setCancelable(false);
            builder.setPositiveButton(owner.sheet.getString(R.string.Ok), new LogoutConfirmListener(this));
            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
