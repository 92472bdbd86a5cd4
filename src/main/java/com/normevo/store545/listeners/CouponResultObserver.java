/*
 * Observes the CouponResult of an apply-coupon call and reaches the cart screen's views through
 * the CouponApplyObserver's presenter. A result stores its code in the shared
 * AppConfig.couponCode, refreshes the cart and dismisses the dialog if one is held. An error shows
 * a styled failure message and undoes the locked state: it hides the progress layout and
 * re-enables the apply button and the input.
 */
package com.normevo.store545.listeners;

import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.models.checkout.CouponResult;
import plobalapps.android.baselib.utils.AppConfig;

class CouponResultObserver implements io.reactivex.Observer<CouponResult> {
    final CouponApplyObserver holder;

    CouponResultObserver(CouponApplyObserver couponApplyObserver) {
        this.holder = couponApplyObserver;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public void onNext(CouponResult couponResult) {
        // The code is stored before refreshCart is called, so the refresh runs with the new code
        // already in AppConfig.
        AppConfig.couponCode = couponResult.code;
        holder.presenter.fragment.refreshCart();
        androidx.appcompat.app.AppCompatDialog d = holder.presenter.dialog;
        if (d != null) {
            d.dismiss();
        }
    }

    @Override
    public void onError(Throwable th) {
        SpannableString spannableString = new SpannableString(holder.presenter.fragment.getString(R.string.msg_apply_coupon_failure));
        spannableString.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.presenter.couponLayout.setError(spannableString);
        holder.presenter.couponLayout.setErrorEnabled(true);
        holder.presenter.progressLayout.setVisibility(View.GONE);
        holder.presenter.applyButton.setVisibility(View.VISIBLE);
        holder.presenter.couponInput.setEnabled(true);
    }

    @Override
    public void onComplete() {
    }
}
