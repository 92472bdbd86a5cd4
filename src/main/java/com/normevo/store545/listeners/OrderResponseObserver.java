/*
 * Handles the place-order response for PaymentFragment. On success, it marks the order placed,
 * stores the order id if present, and tracks purchase and purchased-product analytics. It then
 * starts a PaymentInfoRequest on the io scheduler, observed on the main thread through
 * PlaceOrderObserver, and calls onOrderPlaced. On error, it marks the failure, refreshes the UI
 * and tracks it with the fragment's error code.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;

import org.json.JSONObject;

class OrderResponseObserver implements io.reactivex.Observer<JSONObject> {
    final PaymentFragment owner;

    OrderResponseObserver(PaymentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
    }

    @Override
    public void onNext(JSONObject response) {
        try {
            // Set first, so an exception in any later step still leaves the order marked placed
            // but skips onOrderPlaced.
            owner.orderPlaced = true;
            if (response.has(owner.getString(R.string.order_id))) {
                owner.orderId = response.getString(owner.getString(R.string.order_id));
            }
            owner.analytics.track(owner.activity.getApplicationContext(), response, owner.cart, owner.getString(R.string.macro_purchase), null);
            owner.analytics.track(owner.activity.getApplicationContext(), response, owner.cart, owner.getString(R.string.macro_purchased_product), null);
             new ecommerce.plobalapps.shopify.api.PaymentInfoRequest(owner.activity.getApplicationContext(), owner.paymentInfo).execute().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new PlaceOrderObserver(OrderResponseObserver.this));
            owner.onOrderPlaced();

        } catch (Exception e) {
        }


    }

    @Override
    public void onError(Throwable e) {
        try{
            owner.orderFailed = true;
            owner.refreshUi();
            owner.analytics.trackFailure(owner.activity.getApplicationContext(), String.valueOf(owner.errorCode), owner.cart);
        }
        catch (Exception e1){

        }

    }

    @Override
    public void onComplete() {

    }
}
