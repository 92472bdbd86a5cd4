/*
 * Handles the yes button of the bank-deposit confirmation by carrying the activity's payment
 * amount, buy-now flag and order id over to ThankYouActivity.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;
import android.content.Intent;

import com.mikelau.croperino.R;

class BankDepositConfirmListener implements DialogInterface.OnClickListener {
    private final BankDepositClickListener clickListener;

    BankDepositConfirmListener(BankDepositClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.clickListener.activity, ThankYouActivity.class);
        intent.putExtra("payment_amount", this.clickListener.activity.paymentAmount);
        intent.putExtra(this.clickListener.activity.getString(R.string.tag_is_from_buy_now), this.clickListener.activity.fromBuyNow);
        intent.putExtra("orderId", this.clickListener.activity.orderId);
        // The deposit screen is finished before the thank-you screen starts, which removes it from
        // the back stack, so back does not return to it.
        this.clickListener.activity.finish();
        this.clickListener.activity.startActivity(intent);
        this.clickListener.activity.overridePendingTransition(2130772027, 2130772026);
    }
}
