/*
 * Turns a response into a result for PaymentWebFragment: success finishes it with "Success" and
 * failure with "Fail". The response object is ignored in both cases.
 */
package com.normevo.store545.listeners;

class ResultCallback implements plobalapps.android.baselib.callbacks.ResponseListener {
    final PaymentWebFragment presenter;

    ResultCallback(PaymentWebFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess(Object obj) {
        this.presenter.finishWithResult("Success");
    }

    @Override
    public void onFailure(Object obj) {
        this.presenter.finishWithResult("Fail");
    }
}
