/*
 * Payment options dialog listener whose onClick is empty, so a press does nothing beyond what the
 * dialog itself does.
 */
package com.normevo.store545.activities;

import android.content.DialogInterface;

class PaymentOptionsDialogListener implements DialogInterface.OnClickListener
{
   final PaymentOptionsActivity activity;
   PaymentOptionsDialogListener(final PaymentOptionsActivity this$0)
   {
      this.activity = this$0;
   }

   @Override
   public void onClick(final DialogInterface dialog, final int which)
   {
   }
}
