/*
 * Receives the answer to recording the placed order's payment info and only logs it, under the tag
 * reached through its owner. A response logs success and an error logs its message. Subscribing
 * and completion do nothing, so nothing is disposed or shown.
 */
package com.normevo.store545.listeners;

import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/** The platform's record of the placed order (PaymentInfoRequest); only logged. */
class PlaceOrderObserver implements Observer<JSONObject> {
    final OrderResponseObserver owner;

    PlaceOrderObserver(OrderResponseObserver owner) {
        this.owner = owner;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(JSONObject response) {
        AnalyticsTracker.log(owner.owner.tag + "payment_info_recorded");
    }

    @Override
    public void onError(Throwable e) {
        AnalyticsTracker.log(owner.owner.tag + "payment_info_failed " + e.getMessage());
    }

    @Override
    public void onComplete() {
    }
}
