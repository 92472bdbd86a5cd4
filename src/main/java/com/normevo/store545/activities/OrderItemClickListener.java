/*
 * Click handler for one order item on the payment options screen. When a connection exists, it
 * passes the item's name to onOrderItemSelected; otherwise it shows the check-internet message.
 */
package com.normevo.store545.activities;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.model.OrderDetailsItemModel;

class OrderItemClickListener implements View.OnClickListener {
    final OrderDetailsItemModel orderItem;
    final PaymentOptionsActivity activity;

    OrderItemClickListener(PaymentOptionsActivity paymentOptionsActivity, OrderDetailsItemModel orderDetailsItemModel) {
        this.activity = paymentOptionsActivity;
        this.orderItem = orderDetailsItemModel;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.connectionDetector.isConnected()) {
            this.activity.onOrderItemSelected(this.orderItem.getName());
            // This return keeps the offline message from showing after a successful selection.
            return;
        }
        this.activity.showMessage(this.activity.getString(R.string.check_internet));
    }
}
