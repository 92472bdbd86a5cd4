/*
 * Starts payment for the option chosen in PaymentOptionsActivity, but only when an option is
 * selected and the network is up. The chosen model is looked up by selectedPosition, reported
 * through onPaymentModeSelected, then routed by its id. A credit card id opens CardDetailsActivity
 * for a result. A web id goes to openWebPayment. The android-pay id swaps the options layout for
 * the pay layout. With no selection or no network, only a message is shown.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.mikelau.croperino.R;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.model.PaymentOptionsModel;
import plobalapps.android.baselib.common.ErrorReportTask;

class PaymentPayNowClickListener implements View.OnClickListener {
    private final PaymentOptionsActivity activity;

    PaymentPayNowClickListener(PaymentOptionsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // -1 means no option is selected. PaymentOptionItemClickListener replaces it with the
        // tapped position.
        if (this.activity.paymentOptionsAdapter.selectedPosition != -1) {
            // Checked before any lookup, so nothing is reported or started while offline.
            if (this.activity.networkUtils.isNetworkAvailable()) {
                try {
                    PaymentOptionsModel paymentOptionsModel = this.activity.paymentOptionsAdapter.paymentOptions.get(this.activity.paymentOptionsAdapter.selectedPosition);
                    AnalyticsTracker.log("PayMPg-pay_now_button-setOnClickListener-id-" + paymentOptionsModel.getId());
                    PaymentOptionsActivity.onPaymentModeSelected(this.activity, paymentOptionsModel);
                    // Ids are compared against string resources, ignoring case. An id that matches
                    // none of the three branches ends here, after only onPaymentModeSelected has
                    // run.
                    if (paymentOptionsModel.getId().equalsIgnoreCase(this.activity.getString(R.string.credit_card))) {
                        Intent intent = new Intent(this.activity.getApplicationContext(), CardDetailsActivity.class);
                        // The address is sent as a Gson JSON string. When no address is chosen,
                        // the extra is simply absent.
                        if (this.activity.selectedAddress != null) {
                            String json = new Gson().toJson(this.activity.selectedAddress);
                            intent.putExtra(this.activity.getString(R.string.address), json);
                        }
                        intent.putExtra(this.activity.getString(R.string.tag_payment_model), paymentOptionsModel);
                        intent.putExtra(this.activity.getString(R.string.tag_is_from_buy_now), this.activity.isFromBuyNow);
                        // Request code 201 identifies this launch when the card screen's result
                        // comes back to the activity.
                        this.activity.startActivityForResult(intent, 201);
                        this.activity.overridePendingTransition(2130772027, 2130772026);
                    } else if (paymentOptionsModel.getId().equalsIgnoreCase(this.activity.getString(R.string.others_web))) {
                        PaymentOptionsActivity.openWebPayment(this.activity, paymentOptionsModel);
                    } else if (paymentOptionsModel.getId().equalsIgnoreCase(this.activity.getString(R.string.android_pay))) {
                        // The preview app cannot take this payment mode
                        if (this.activity.getPackageManager().getLaunchIntentForPackage(this.activity.getPackageName()).getComponent().getClassName().contains("PreviewMainActivity")) {
                            // Returning here leaves the payment options layout visible and the pay
                            // layout untouched.
                            this.activity.showUnsupportedMessage(this.activity.getString(R.string.preview_payment_unsupported));
                            return;
                        }
                        // For this id, swapping the two layouts is the whole action; no new screen
                        // is started.
                        this.activity.paymentOptionsLayout.setVisibility(View.GONE);
                        this.activity.androidPayLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // An exception during the lookup or the routing goes to ErrorReportTask, and
                    // the click then ends with no message shown.
                    new ErrorReportTask(this.activity, e, "YOUR_APP_ID", "YOUR_APP_SECRET", PaymentPayNowClickListener.class.getSimpleName()).execute(new String[0]);
                }
            } else {
                this.activity.showMessage(this.activity.getResources().getString(R.string.check_internet));
            }
        } else {
            this.activity.showMessage(this.activity.getResources().getString(R.string.select_payment_mode));
        }
    }
}
