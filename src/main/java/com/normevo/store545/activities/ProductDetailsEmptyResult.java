package com.normevo.store545.activities;

import android.webkit.ValueCallback;

/**
 * Result callback for a ProductDetailsActivity string value; it discards whatever value arrives.
 */
class ProductDetailsEmptyResult implements ValueCallback<String>
{
   final ProductDetailsActivity activity;
   ProductDetailsEmptyResult(final ProductDetailsActivity this$0)
   {
      this.activity = this$0;
   }

   @Override
   public void onReceiveValue(final String s)
   {
   }
}
