/*
 * Opens the checkout screen when a checkout request for ProductDetailsActivity succeeds. onNext
 * adds the currently selected product, quantity and variant to the activity's cart. It then nests
 * the received JSON in a feature description and starts MainActivityContainer with request code
 * 301. onError only hides the loading overlay, and onSubscribe and onComplete do nothing.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ShoppingCartItem;

class CheckoutObserver implements io.reactivex.Observer<JSONObject>
{
   final ProductDetailsActivity activity;
   CheckoutObserver(final ProductDetailsActivity this$0)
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
      this.activity.loadingView.setVisibility(View.GONE);
   }

   @Override
   public void onNext(final JSONObject jsonObject)
   {
      try
      {
         this.activity.loadingView.setVisibility(View.GONE);
         final ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
         shoppingCartItem.setProduct(this.activity.product);
         shoppingCartItem.setQuantity(this.activity.quantity);
         shoppingCartItem.setVariantIndex(this.activity.variantIndex);
         shoppingCartItem.setVariant_id(this.activity.variant.getVariants_Id());
         // Custom attributes are attached only when at least one was chosen; with an empty list
         // the item keeps its default.
         if (this.activity.customAttributes.size() > 0)
         {
            shoppingCartItem.setCustomAttributes(this.activity.customAttributes);
         }
         // The cart is updated before any JSON is built, so if a put below throws, the item stays
         // in the cart and no screen opens.
         this.activity.cart.addItem(shoppingCartItem);
         final JSONObject jsonObject2 = new JSONObject();
         jsonObject2.put("feature_name", this.activity.getString(R.string.title_checkout));
         jsonObject2.put("container_id", "4");
         jsonObject2.put("elements_json", jsonObject);
         final Intent intent = new Intent(this.activity.getApplicationContext(), MainActivityContainer.class);
         intent.putExtra("feature_details", jsonObject2.toString());
         this.activity.startActivityForResult(intent, 301);
         this.activity.overridePendingTransition(2130772027, 2130772026);
      }
      catch (JSONException ex)
      {
         ex.printStackTrace();
      }
   }

   @Override
   public void onSubscribe(final io.reactivex.disposables.Disposable d)
   {
   }
}
