package com.normevo.store545.activities;

import android.webkit.ValueCallback;

/**
 * Accepts a string result for ProductDetailsActivity and ignores it; no value changes any state.
 */
class ProductDetailsIgnoredResult implements ValueCallback<String>
{
   final ProductDetailsActivity activity;
   ProductDetailsIgnoredResult(final ProductDetailsActivity this$0)
   {
      this.activity = this$0;
   }

   @Override
   public void onReceiveValue(final String s)
   {
   }
}
