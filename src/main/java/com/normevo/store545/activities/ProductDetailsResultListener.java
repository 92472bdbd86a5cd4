package com.normevo.store545.activities;

import android.text.TextUtils;
import android.webkit.ValueCallback;

/**
 * String result callback for ProductDetailsActivity. A non-empty value only has its length read
 * and discarded, so no result changes any state.
 */
class ProductDetailsResultListener implements ValueCallback<String>
{
   final ProductDetailsActivity activity;
   ProductDetailsResultListener(final ProductDetailsActivity this$0)
   {
      this.activity = this$0;
   }

   @Override
   public void onReceiveValue(final String s)
   {
      if (!TextUtils.isEmpty(s))
      {
         s.length();
      }
   }
}
