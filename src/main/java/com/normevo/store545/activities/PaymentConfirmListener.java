/*
 * Dialog button handler that runs when online. It switches the payment options screen to its white
 * loader view and asks the activity for the list through sendRequest with request code 26.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.mikelau.croperino.R;

final class PaymentConfirmListener implements DialogInterface.OnClickListener {
    final PaymentOptionsActivity activity;

    PaymentConfirmListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        if (activity.networkHelper.isConnected()) {
            activity.loaderLayout.setVisibility(View.VISIBLE);
            activity.loaderLayout.setBackgroundColor(Color.WHITE);
            activity.optionsLayout.setVisibility(View.GONE);
            activity.errorLayout.setVisibility(View.GONE);
            final Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", activity.getResources().getString(R.string.list));
            activity.sendRequest(26, bundle);
            // The dialog is cancelled only after the request is sent, and the return keeps the
            // offline message from showing.
            dialog.cancel();
            return;
        }
        // When offline, the dialog stays open and only a message is shown.
        activity.showMessage(activity.getResources().getString(R.string.internet_unavailble));
    }
}
