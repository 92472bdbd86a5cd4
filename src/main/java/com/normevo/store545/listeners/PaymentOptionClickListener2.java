/*
 * Handles a tap on a payment option, but only while online; offline it shows a check-internet
 * toast. The tapped option is stored on the fragment, logged with its id and passed to the
 * checkout store together with the amount before any branching. The id is then compared
 * case-insensitively with known option ids.
 */
package com.normevo.store545.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;
import com.normevo.store545.activities.BankDepositActivity;
import com.normevo.store545.analytics.AnalyticsTracker;

import plobalapps.android.baselib.listeners.ItemClickListener;
import plobalapps.android.baselib.model.PaymentOptionsModel;

class PaymentOptionClickListener2 implements ItemClickListener
{
    final PaymentOptionsFragment owner;

    PaymentOptionClickListener2(PaymentOptionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(View view, int i)
    {
        if (owner.networkHelper.isConnected()) {
            try {
                owner.selectedOption = (PaymentOptionsModel) owner.paymentOptions.get(i);
                AnalyticsTracker.log(owner.logTag + "pay_now_button-setOnClickListener-id-" + owner.selectedOption.getId());

                owner.checkoutStore.selectPaymentOption(owner.activity.getApplicationContext(), owner.selectedOption, owner.paymentAmount);
                if (owner.selectedOption.getId().equalsIgnoreCase(owner.getString(R.string.credit_card))) {
                    // Credit card opens CreditCardFragment, which is kept on the fragment as
                    // addressListener. It receives the option, the buy-now flag and, only when
                    // present, the guest email.
                    owner.addressListener = new CreditCardFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable(owner.getString(R.string.tag_payment_model), owner.selectedOption);
                    if (!TextUtils.isEmpty(owner.guestEmail)) {
                        bundle.putString(owner.getString(R.string.guest_email), owner.guestEmail);
                    }
                    bundle.putBoolean(owner.getString(R.string.tag_is_from_buy_now), owner.fromBuyNow);
                    owner.addressListener.setArguments(bundle);
                    owner.addressListener.show(owner.activity.getSupportFragmentManager(), owner.addressListener.getTag());
                } else if (owner.selectedOption.getId().equalsIgnoreCase(owner.getString(R.string.others_web))) {
                    // Web checkout hands the whole option to the fragment's openCheckout.
                    owner.openCheckout(owner.selectedOption);
                } else if (owner.selectedOption.getId().equalsIgnoreCase("bank_deposit")) {
                    // The bank's details are the option's own in the store's payment options.
                    Intent intent = new Intent(owner.activity, BankDepositActivity.class);
                    intent.putExtra("payment_amount", owner.paymentAmount);
                    // The order id is always "0" here because no order exists yet when this option
                    // is chosen.
                    intent.putExtra("orderId", "0");
                    intent.putExtra("bank_deposit_detail", owner.optionDetail(owner.selectedOption.getId(), "bank_deposit_detail"));
                    intent.putExtra(owner.getString(R.string.tag_is_from_buy_now), owner.fromBuyNow);
                    owner.startActivity(intent);
                } else if (owner.selectedOption.getId().equalsIgnoreCase(owner.getString(R.string.android_pay))
                        && owner.activity.getPackageManager().getLaunchIntentForPackage(owner.activity.getPackageName()).getComponent().getClassName().contains("PreviewMainActivity")) {
                    owner.getString(R.string.preview_payment_unsupported);
                }
            } catch (Exception e) {

            }
        } else {
            owner.showToast(owner.getResources().getString(R.string.check_internet));
        }
    }
}
