/*
 * Interprets a payment page result. A JSONObject whose title contains the thank-you text marks
 * success; a title with the payment-failure text marks failure; a missing title counts as success.
 * On success it records the order id, calls paymentHelper.process twice, submits an OrderRequest
 * handled by PaymentOrderObserver, and finishes the payment. Whenever paymentSuccess ends up
 * false, the order-number variant of process is called.
 */
package com.normevo.store545.listeners;

import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.order.OrderRequest;
import plobalapps.android.baselib.callbacks.ResultCallback;

class PaymentResponseHandler implements ResultCallback {
    final WebViewFragment2 owner;

    PaymentResponseHandler(WebViewFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object t) {
        if (t != null && t instanceof JSONObject) {
            try {
                JSONObject result = (JSONObject)t;
                // A title that matches neither text leaves paymentSuccess at its earlier value.
                if (result.has(owner.getString(R.string.title))) {
                    String title = result.getString(owner.getString(R.string.title));
                    if (title.contains(owner.getString(R.string.title_thank_you))) {
                        AnalyticsTracker.log("LSCHK-title_thank_you");
                        owner.paymentSuccess = true;
                    } else if (title.contains(owner.getString(R.string.tag_payment_failure))) {
                        AnalyticsTracker.log("LSCHK-title_payment_failure");
                        owner.paymentSuccess = false;
                    }
                } else
                    owner.paymentSuccess = true;
                if (owner.paymentSuccess) {
                    // orderId is replaced only when the result carries one; otherwise the earlier
                    // value stays.
                    if (result.has(owner.getString(R.string.order_id)))
                        owner.orderId = result.getString(owner.getString(R.string.order_id));
                    // The first call passes the account_empty_string tag with the payment params.
                    // The second call passes the call_center tag with null params.
                    owner.paymentHelper.process(owner.activity.getApplicationContext(), result,
                            owner.token, owner.getString(R.string.account_empty_string), owner.getPaymentParams());
                    owner.paymentHelper.process(owner.activity.getApplicationContext(), result,
                            owner.token, owner.getString(R.string.call_center), null);
                    // observeOn delivers the result on the main thread, and subscribeOn runs the
                    // request on io, wherever it sits in the chain.
                    new OrderRequest(owner.activity.getApplicationContext(),
                            owner.request).execute()
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(new PaymentOrderObserver(this));
                    // finishPayment runs right after the order request starts, without waiting for
                    // its result.
                    owner.finishPayment();
                } else {
                    owner.finishPayment();

                }
            } catch (Exception e) {
            }
        }
        // Also reached when t is null or not a JSONObject; paymentSuccess then keeps its earlier
        // value.
        if (!owner.paymentSuccess) {
            owner.paymentHelper.process(owner.activity.getApplicationContext(), String.valueOf(owner.orderNumber),
                    owner.token);
        }
    }

    @Override
    public void onFailure(Object t) {
        // Only JSONObject failure payloads trigger the order-number call; any other payload is
        // ignored.
        if (t != null && t instanceof JSONObject) {
            owner.paymentHelper.process(owner.activity.getApplicationContext(), String.valueOf(owner.orderNumber),
                    owner.token);
        }
    }
}
