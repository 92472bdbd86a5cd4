// Stand-in for the card issuer's 3-D Secure verification (a payment service, not rebuilt). It keeps
// the verification data and the listener; start() contacts no issuer, so the listener is answered
// only through the calls below, and the payment page's own completion url ends the flow.
package ecommerce.plobalapps.shopify.payment;

import android.app.Activity;

import plobalapps.android.baselib.callbacks.ResponseListener;

public class ThreeDSecureHandler {
    private final Activity activity;
    private final String verificationData;
    private final String title;
    private final ResponseListener listener;

    public ThreeDSecureHandler(Activity activity, String verificationData, String title, ResponseListener listener) {
        this.activity = activity;
        this.verificationData = verificationData;
        this.title = title;
        this.listener = listener;
    }

    public void start() {
    }
}
