package com.normevo.store545.listeners;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.data.models.DiscountResponse;
import ecommerce.plobalapps.shopify.network.checkout.ApplyDiscountRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import plobalapps.android.baselib.utils.AppConfig;

class CouponApplySubscriber implements Observer<DiscountResponse>
{
    final CouponApplyListener helper;
    final String couponText;
    final String prefixToStrip;

    CouponApplySubscriber(final CouponApplyListener helper, final String couponText, final String prefixToStrip)
    {
        this.helper = helper;
        this.couponText = couponText;
        this.prefixToStrip = prefixToStrip;
    }

    @Override
    public void onSubscribe(final Disposable d)
    {

    }

    @Override
    public void onNext(final DiscountResponse response)
    {
        AppConfig.checkout = response.checkout;
        this.helper.fragment.onCouponApplied();
        if(this.helper.dialog != null)
        {
            this.helper.dialog.dismiss();
        }
    }

    @Override
    public void onError(final Throwable e)
    {
        if(this.couponText.contains(this.prefixToStrip))
        {
            new ApplyDiscountRequest(this.helper.fragment.context.getApplicationContext(), couponText.replace(this.prefixToStrip, "")).toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CouponObserver(this));
        }
        else
        {
            final SpannableString spanText = new SpannableString(this.helper.fragment.getString(R.string.msg_apply_coupon_failure));
            spanText.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.helper.inputLayout.setError(spanText);
            this.helper.inputLayout.setErrorEnabled(true);
            this.helper.progressLayout.setVisibility(View.GONE);
            this.helper.applyButton.setVisibility(View.VISIBLE);
            this.helper.input.setEnabled(true);
        }
    }

    @Override
    public void onComplete()
    {

    }
}
