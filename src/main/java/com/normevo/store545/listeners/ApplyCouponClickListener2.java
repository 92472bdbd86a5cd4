/*
 * Handles a tap that applies the coupon code typed into the gift card fragment's field. It trims
 * the text and shows an error on the input layout when the code is empty or the network helper
 * reports no connection. Otherwise it shows the progress layout, hides the apply button and locks
 * the field, then sends a DiscountCodeRequest. The result goes to a CouponApplyCallback that holds
 * this listener, so the view fields here are shared with that callback, which puts them back when
 * the request fails.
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

import ecommerce.plobalapps.shopify.requests.DiscountCodeRequest;
import plobalapps.android.baselib.utils.AppConfig;

class ApplyCouponClickListener2 implements View.OnClickListener {
    final GiftCardFragment fragment;
    final EditText searchText;
    final TextInputLayout inputLayout;
    final RelativeLayout progressLayout;
    final TextView applyButton;

    ApplyCouponClickListener2(GiftCardFragment fragment, EditText searchText, TextInputLayout inputLayout, RelativeLayout progressLayout, TextView applyButton) {
        this.fragment = fragment;
        this.searchText = searchText;
        this.inputLayout = inputLayout;
        this.progressLayout = progressLayout;
        this.applyButton = applyButton;
    }

    @Override
    public void onClick(View view) {
        // Any exception raised while reading the views or starting the request is caught and
        // dropped, so the tap then has no visible effect.
        try {
            AnalyticsTracker.log(this.fragment.logTag + "showApplyCouponDialog-tv_proceed_button");
            String searchedCode = searchText.getText().toString().trim();
            if (searchedCode.isEmpty()) {
                inputLayout.setErrorEnabled(true);
                SpannableString errMsg = new SpannableString(fragment.getString(R.string.enter_coupon_code));
                // The span runs from index 0 to the message length, so the whole error text is
                // drawn in the app typeface.
                errMsg.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, errMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(errMsg);
            } else if (!this.fragment.networkHelper.isConnected()) {
                inputLayout.setErrorEnabled(true);
                SpannableString errMsg = new SpannableString(fragment.getString(R.string.internet_unavailble));
                errMsg.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, errMsg.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setError(errMsg);
            } else {
                // Clearing the error before disabling it removes any message left from an earlier
                // empty-code or offline attempt.
                inputLayout.setError("");
                inputLayout.setErrorEnabled(false);
                progressLayout.setVisibility(View.VISIBLE);
                applyButton.setVisibility(View.GONE);
                searchText.setEnabled(false);
                Bundle bundle = new Bundle();
                // The same bundle is passed to the callback, which reuses it for a checkout update
                // request.
                bundle.putSerializable("TAG", fragment.getString(R.string.tag_apply));
                bundle.putString(fragment.getString(R.string.tag_code), searchedCode);
                new DiscountCodeRequest(-1, null, this.fragment.activity.getApplicationContext(), bundle, new CouponApplyCallback(this, bundle)).execute();
            }
        } catch (Exception e) {

        }
    }
}
