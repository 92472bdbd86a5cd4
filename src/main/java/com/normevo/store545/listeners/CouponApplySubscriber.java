/*
 * Handles the result of applying a coupon from the cart. A successful response stores the new
 * minimum order globally, refreshes the cart and closes the coupon dialog if one is set. On error,
 * when the entered code contains the configured prefix, it sends a new request with that prefix
 * removed and hands it to a CouponObserver wrapping this subscriber. Otherwise it shows a styled
 * failure message on the input and restores the apply button and the input field.
 */
package com.normevo.store545.listeners;

import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.view.ErrorTextSpan;

import ecommerce.plobalapps.shopify.data.model.MinimumOrderModel;
import ecommerce.plobalapps.shopify.requests.coupon.ApplyCouponRequest;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import plobalapps.android.baselib.utils.AppConfig;

class CouponApplySubscriber implements Observer<MinimumOrderModel>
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
    public void onNext(final MinimumOrderModel response)
    {
        // AppConfig.minimumOrder is global, so any screen reading it sees the value from this
        // response.
        AppConfig.minimumOrder = response.minimumOrder;
        this.helper.fragment.refreshCart();
        if(this.helper.dialog != null)
        {
            this.helper.dialog.dismiss();
        }
    }

    @Override
    public void onError(final Throwable e)
    {
        // Example: prefix "X-" and code "X-SAVE10" resend "SAVE10". An empty prefix always takes
        // the error path. replace removes every occurrence of the prefix, not just a leading one.
        if(!this.prefixToStrip.isEmpty() && this.couponText.contains(this.prefixToStrip))
        {
            // The new request runs on the io scheduler and delivers its result on the Android main
            // thread.
            new ApplyCouponRequest(this.helper.fragment.activity.getApplicationContext(), couponText.replace(this.prefixToStrip, "")).execute().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CouponObserver(this));
        }
        else
        {
            final SpannableString spanText = new SpannableString(this.helper.fragment.getString(R.string.msg_apply_coupon_failure));
            // The error span covers the whole message, from 0 to its length, so the entire text
            // uses the app typeface.
            spanText.setSpan(new ErrorTextSpan(AppConfig.appTypeface), 0, spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.helper.inputLayout.setError(spanText);
            this.helper.inputLayout.setErrorEnabled(true);
            // The progress indicator is hidden and the button and input are restored so another
            // code can be entered.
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
