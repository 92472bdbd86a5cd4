/*
 * Receives the result of the request sent by ApplyCouponClickListener. On success it stores the
 * returned minimum order, refreshes the cart and closes the sheet. On failure, if the sent code
 * still holds the suffix, it resends the code without it and passes that result to
 * CouponResultObserver. Otherwise it shows the failure error and restores the views the listener
 * locked.
 */
package com.normevo.store545.listeners;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.data.model.MinimumOrderModel;
import ecommerce.plobalapps.shopify.requests.coupon.ApplyCouponRequest;
import plobalapps.android.baselib.utils.AppConfig;

class CouponApplyObserver implements io.reactivex.Observer<MinimumOrderModel> {
    final ApplyCouponClickListener presenter;
    final String code;
    final String suffix;

    CouponApplyObserver(ApplyCouponClickListener presenter, String code, String suffix) {
        this.presenter = presenter;
        this.code = code;
        this.suffix = suffix;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(MinimumOrderModel minimumOrderModel) {
        // AppConfig.minimumOrder is a static field, so the new value is seen app-wide, not just by
        // this cart.
        AppConfig.minimumOrder = minimumOrderModel.minimumOrder;
        presenter.fragment.refreshCart();
        // The sheet may be absent, so it is dismissed only when present.
        if (presenter.dialog != null)
            presenter.dialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        if (!TextUtils.isEmpty(suffix) && code.contains(suffix)) {
            // retry without the mobile discount suffix
            String newCode = code.replace(suffix, "");
            new ApplyCouponRequest(presenter.fragment.activity.getApplicationContext(), newCode).execute()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new CouponResultObserver(this));
        } else {
            SpannableString spannableString = new SpannableString(presenter.fragment.getString(R.string.msg_apply_coupon_failure));
            spannableString.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Sets the error and enables it, then undoes the listener's lock: the progress view is
            // hidden, the button is shown again and the input becomes editable.
            presenter.couponLayout.setError(spannableString);
            presenter.couponLayout.setErrorEnabled(true);

            presenter.progressLayout.setVisibility(View.GONE);
            presenter.applyButton.setVisibility(View.VISIBLE);
            presenter.couponInput.setEnabled(true);

        }
    }

    @Override
    public void onComplete() {

    }
}
