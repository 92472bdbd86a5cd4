/*
 * Reacts to a non-empty checkout response string. It hides the checkout progress, saves the
 * current product selection to the cart, and opens MainActivityContainer with the response wrapped
 * as a checkout feature. The cart item is built from the activity's product, quantity, variant
 * index and selected variant, and custom attributes are added only when there are any. An empty
 * response does nothing, not even hiding the progress view, while an error only hides it.
 */
package com.normevo.store545.activities;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONException;
import org.json.JSONObject;

import plobalapps.android.baselib.model.ShoppingCartItem;

class CheckoutResponseSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    final ProductDetailsActivity activity;
    CheckoutResponseSubscriber(ProductDetailsActivity activity){
        super();
        this.activity = activity;
    }
    public void onNext(String response) {
        if (!TextUtils.isEmpty(response)) {
            activity.checkoutProgress.setVisibility(View.GONE);
            try {
                ShoppingCartItem item = new ShoppingCartItem();
                item.setProduct(activity.product);
                item.setQuantity(activity.quantity);
                item.setVariantIndex(activity.variantIndex);
                item.setVariant_id(activity.selectedVariant.getVariants_Id());
                if(activity.customAttributes.size()>0){
                    item.setCustomAttributes(activity.customAttributes);
                }
                // The item is saved before the response is parsed, so invalid JSON still leaves it
                // in the cart but opens no screen.
                activity.cartManager.saveItem(item);
                JSONObject jResponse = new JSONObject(response);
                // The wrapper gives the container a feature name, container id "4", and the parsed
                // response as elements_json.
                JSONObject jAction = new JSONObject();
                jAction.put("feature_name", activity.getString(R.string.title_checkout));
                jAction.put("container_id", "4");
                jAction.put("elements_json", jResponse);
                Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", jAction.toString());
                activity.startActivityForResult(intent, 301);
                activity.overridePendingTransition(2130772027, 2130772026);
            } catch (JSONException jex) {
                jex.printStackTrace();
            }
        }
    }

    public void onError(Throwable e) {
        activity.checkoutProgress.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {

    }


}
