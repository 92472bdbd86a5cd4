/*
 * Applies a ConfigModel delivered to GuestLoginActivity. Two Boolean flags are copied onto the
 * activity and decide which of two views is hidden. A list payload replaces itemList and refreshes
 * the list when it is non-empty. Stream errors and exceptions inside onNext are both swallowed, so
 * anything applied before a failure stays applied.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ConfigModel;

class ConfigObserver extends io.reactivex.observers.DisposableObserver<ConfigModel>
{
   final GuestLoginActivity activity;
   ConfigObserver(final GuestLoginActivity this$0)
   {
      this.activity = this$0;
   }

   @Override
   public void onComplete()
   {
   }

   @Override
   public void onError(final Throwable t)
   {
   }

   @Override
   public void onNext(final ConfigModel configModel)
   {
      try
      {
         // A null or non-Boolean value leaves the activity's current flag as it was.
         if (configModel.object1 != null && configModel.object1 instanceof Boolean)
         {
            this.activity.isFeatureOneEnabled = (Boolean)configModel.object1;
         }
         if (configModel.object2 != null && configModel.object2 instanceof Boolean)
         {
            this.activity.isFeatureTwoEnabled = (Boolean)configModel.object2;
         }
         // At most one view is hidden. If feature two is off, the layout goes. Only when feature
         // two is on and feature one is off does the text view go.
         if (!this.activity.isFeatureTwoEnabled)
         {
            ((LinearLayout)this.activity.findViewById(2131362801)).setVisibility(View.GONE);
         }
         else if (!this.activity.isFeatureOneEnabled)
         {
            ((TextView)this.activity.findViewById(2131362777)).setVisibility(View.GONE);
         }
         if (configModel.object3 != null)
         {
            this.activity.itemList = (ArrayList)configModel.object3;
            if (this.activity.itemList != null && this.activity.itemList.size() > 0)
            {
               this.activity.refreshList();
            }
         }
      }
      catch (Exception e)
      {
      }
   }
}
