/*
 * Receives the result of applying a gift card code from a GiftCouponApplyListener. A non-empty
 * code is stored in the app-wide applied gift card list and the cart is refreshed. An error shows
 * an invalid-gift message on the coupon field and re-enables input. onSubscribe and onComplete do
 * nothing.
 */
package com.normevo.store545.listeners;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.mikelau.croperino.R;
import com.normevo.store545.view.ErrorTextSpan;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.utils.AppConfig;

class GiftCodeObserver implements Observer<String> {
    final GiftCouponApplyListener holder;

    GiftCodeObserver(GiftCouponApplyListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onNext(@NonNull String responseBean) {
        // An empty response records nothing and does not refresh, but the dialog below is still
        // closed.
        if (!TextUtils.isEmpty(responseBean)) {
            // AppConfig.appliedGiftCards is static, so the code stays applied for the whole app,
            // not just this dialog.
            AppConfig.appliedGiftCards.add(responseBean);
            holder.owner.refreshCart();

        }
        if (holder.dialog != null)
            holder.dialog.dismiss();

    }

    @Override
    public void onError(@NonNull Throwable e) {
        // The error text is only shown when a coupon layout exists, but the controls below are
        // restored in every case.
        if (holder.couponLayout != null) {
            SpannableString errorSpan =
                    new SpannableString(holder.owner.getString(R.string.offer_invalid_gift));
            // The span covers the whole message, from 0 to its length, so all of it uses the error
            // style and app typeface.
            errorSpan.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, errorSpan.length(),
                              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            holder.couponLayout.setError(errorSpan);
            holder.couponLayout.setErrorEnabled(true);

        }
        // The loading view is hidden and the apply button and field are re-enabled so the user can
        // try another code.
        holder.loadingLayout.setVisibility(View.GONE);
        holder.applyButton.setVisibility(View.VISIBLE);
        holder.couponEditText.setEnabled(true);
    }

    @Override
    public void onComplete() {

    }
}
