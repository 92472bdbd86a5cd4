/*
 * Dialog click listener for the payment options screen that takes no action of its own, leaving
 * the click to the dialog's default handling.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class PaymentOptionsCancelListener implements DialogInterface.OnClickListener
{
   final PaymentOptionsActivity activity;
   PaymentOptionsCancelListener(final PaymentOptionsActivity this$0){
        this.activity = this$0;
    }

   @Override
   public void onClick(final DialogInterface dialog, final int which){
    }
}
