/*
 * Receives the result of a coupon apply request for the helper that owns the coupon input. A
 * success stores the accepted code globally, refreshes the cart and closes the coupon dialog. A
 * failure shows an error message on the input and restores the apply controls so the user can try
 * again.
 */
package com.normevo.store545.listeners;

import android.text.SpannableString;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.models.checkout.CouponResult;
import plobalapps.android.baselib.utils.AppConfig;

class CouponObserver implements io.reactivex.Observer<CouponResult> {
    final CouponApplySubscriber owner;

    CouponObserver(CouponApplySubscriber owner) {
        this.owner = owner;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // The span covers the whole message, from 0 to its length, so every character uses the app
        // typeface.
        SpannableString message = new SpannableString(this.owner.helper.fragment.getString(R.string.msg_apply_coupon_failure));
        message.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, message.length(), 33);
        this.owner.helper.inputLayout.setError(message);
        this.owner.helper.inputLayout.setErrorEnabled(true);
        // Progress is hidden and the button and input are re-enabled, which undoes the locked
        // state held while the request ran.
        this.owner.helper.progressLayout.setVisibility(View.GONE);
        this.owner.helper.applyButton.setVisibility(View.VISIBLE);
        this.owner.helper.input.setEnabled(true);
    }

    @Override
    public void onNext(CouponResult response) {
        // The accepted code is stored before refreshCart, as the sheet's other chain does.
        AppConfig.couponCode = response.code;
        this.owner.helper.fragment.refreshCart();
        // The dialog may be absent, and dismiss is skipped in that case.
        if(this.owner.helper.dialog != null) {
            this.owner.helper.dialog.dismiss();
        }

    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }
}
