/*
 * Checks a gift card code from the coupon dialog and submits it. An empty code or a lost
 * connection shows an error on the input layout in the app typeface. Otherwise it clears the
 * error, swaps the apply button for a progress view, disables the input, and starts a
 * GiftCardRequest. The result goes to ApplyCouponCallback, which reads this object's views to undo
 * that state.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.operations.GiftCardRequest;

import plobalapps.android.baselib.utils.AppConfig;

class GiftCouponApplyListener2 implements View.OnClickListener {
    final GiftCardFragment owner;
    final EditText input;
    final TextInputLayout inputLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;

    GiftCouponApplyListener2(GiftCardFragment giftCardFragment, EditText input, TextInputLayout inputLayout, RelativeLayout progressLayout, TextView giftCardApply) {
        this.owner = giftCardFragment;
        this.input = input;
        this.inputLayout = inputLayout;
        this.progressLayout = progressLayout;
        applyButton = giftCardApply;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.log(owner.logTag + "showGiftCouponDialog-tv_proceed_button");
        // The code is trimmed, so a code of only spaces counts as empty.
        String inputCode = input.getText().toString().trim();
        if (inputCode.isEmpty()) {
            inputLayout.setErrorEnabled(true);
            SpannableString errorText = new SpannableString(owner.getString(R.string.enter_gift_card));
            errorText.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, errorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setError(errorText);
        } else if (!owner.networkHelper.isConnected()) {
            inputLayout.setErrorEnabled(true);
            SpannableString errorText = new SpannableString(owner.getString(R.string.internet_unavailble));
            errorText.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, errorText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setError(errorText);
        } else {
            // Both the flag and the text are cleared, so an error left from an earlier attempt
            // disappears.
            inputLayout.setErrorEnabled(false);
            inputLayout.setError("");
            // The loading state is set before the request starts. ApplyCouponCallback.onError
            // restores it, while onSuccess closes the coupon dialog.
            progressLayout.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.GONE);
            input.setEnabled(false);
            //Prepare bundle to apply gift coupon
            Bundle bundle = new Bundle();
            bundle.putSerializable("TAG", owner.getString(R.string.tag_apply));
            bundle.putString(owner.getString(R.string.tag_code), inputCode);
            //Perform service call to apply gift card
            new GiftCardRequest(-1
                    , null, owner.activity.getApplicationContext(), bundle
                    , new ApplyCouponCallback(this)).execute();

        }
    }
}
