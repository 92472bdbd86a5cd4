/*
 * Receives the platform's reply for the order reported by the web checkout sheet. A reply is only
 * logged with the handler's owner's orderId, and an error is sent as an error report. Completion
 * does nothing.
 */
package com.normevo.store545.listeners;

import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import org.json.JSONObject;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.common.ErrorReportTask;

/**
 * The platform's answer to the order that the web checkout sheet reports (OrderRequest).
 */
class PaymentOrderObserver extends DisposableObserver<JSONObject> {
    final PaymentResponseHandler handler;

    PaymentOrderObserver(PaymentResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onNext(JSONObject response) {
        AnalyticsTracker.log("LSCHK-order-recorded-" + handler.owner.orderId);
    }

    @Override
    public void onError(Throwable e) {
        // The error is only reported and nothing is shown to the user.
        new ErrorReportTask(handler.owner.context, e, AppDetailsHelper.getInstance().getAppId(), "", "PaymentOrderObserver").execute();
    }

    @Override
    public void onComplete() {
    }
}
