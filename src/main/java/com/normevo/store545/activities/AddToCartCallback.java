/*
 * Handles the reply to an add-to-cart check on the product details screen, reading all its state
 * from the activity reached through the handler. On success, if the product is ready and no option
 * is left unselected, it takes one of two paths. With no stored variant id it calls the activity's
 * plain addToCart. With a variant id it builds a cart item and sends a cart request. If an option
 * is still unselected, it shows a toast naming that option. On failure it hides the progress
 * layout and shows an error message.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.mikelau.croperino.R;

import ecommerce.plobalapps.shopify.common.Utility;
import ecommerce.plobalapps.shopify.parser.ProductParser;

import org.json.JSONObject;

import plobalapps.android.baselib.callbacks.ResponseCallback;
import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ProductOptions;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;

class AddToCartCallback implements ResponseCallback {
    final ProductDetailsActivity.AddToCartHandler holder;

    AddToCartCallback(ProductDetailsActivity.AddToCartHandler holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(Object response) {
        try {
            // If isProductReady returns false, the reply is dropped and no message is shown.
            if (holder.activity.isProductReady()) {
                int nOptions = holder.activity.getUnselectedOptionIndex();
                // A return of -1 means every option is selected. Any other value is used as an
                // index into productOptions in the else branch.
                if (nOptions == -1) {
                    // add to cart

                    String selected_varian_id = "";
                    // selected_variant is read only when productJson has a non-null "product"
                    // object. Otherwise the id stays empty and the plain add path is taken.
                    if (holder.activity.productJson != null && !holder.activity.productJson.isNull("product")) {
                        JSONObject product = holder.activity.productJson.getJSONObject("product");
                        if (!product.isNull("selected_variant"))
                            selected_varian_id = product.getString("selected_variant");
                    }
                    // An empty id falls back to addToCart with the current quantity, so no cart
                    // item or analytics bundle is built here.
                    if (TextUtils.isEmpty(selected_varian_id)) {
                        holder.activity.addToCart(holder.activity.quantity, false, false);
                    } else {
                        // Reaching this branch means "product" was found above, so reading it
                        // again does not hit a missing key.
                        JSONObject product = holder.activity.productJson.getJSONObject("product");
                        ProductParser productParser = new ProductParser(holder.activity.context);
                        Utility utility = Utility.getInstance(holder.activity.context);
                        ProductModel productVO = productParser.parseProduct(product, "", false);
                        // The variant is looked up by id in the parsed product's variant list. Its
                        // position becomes the cart item's variant index.
                        Variant v = utility.getVariantByVariantId(selected_varian_id, productVO.getVariantList());

                        ShoppingCartItem ci = new ShoppingCartItem();
                        ci.setProduct(productVO);
                        ci.setQuantity(holder.activity.quantity);
                        ci.setVariantIndex(v.getPosition());
                        ci.setVariant_id(selected_varian_id);
                        // Custom attributes are attached only when at least one exists.
                        if (holder.activity.customAttributes.size() > 0) {
                            ci.setCustomAttributes(holder.activity.customAttributes);
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", holder.activity.getString(R.string.add));
                        // When the activity has no source page, the product details analytics tag
                        // is used instead. SOURCE is added only when it is non-empty.
                        if (TextUtils.isEmpty(holder.activity.sourcePage)) {
                            bundle.putString("SOURCE PAGE", holder.activity.getString(R.string.tag_analytics_pdp));
                        } else {
                            bundle.putString("SOURCE PAGE", holder.activity.sourcePage);
                        }
                        if (!TextUtils.isEmpty(holder.activity.source)) {
                            bundle.putString("SOURCE", holder.activity.source);
                        }
                        // The cart item is stored under the key read from the cart_item string
                        // resource, so the receiver must use that same key.
                        bundle.putParcelable(holder.activity.getString(R.string.cart_item), ci);
                        holder.activity.sendCartRequest(9, bundle);
                    }
                } else {
                    // show error
                    String optionName = "Product";
                    // For example, with three options and nOptions 1, the second option's name is
                    // shown. An index at or past the list end keeps the fallback "Product".
                    if(holder.activity.productOptions.size() > nOptions){
                        ProductOptions option = holder.activity.productOptions.get(nOptions);
                        optionName = option.getName();
                    }
                    Toast toast = Toast.makeText(holder.activity.getApplicationContext(), holder.activity.getString(R.string.please_select) + optionName, Toast.LENGTH_SHORT);
                    // The toast sits at the top centre, pushed down by an action bar height
                    // dimension plus 20 pixels.
                    toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, holder.activity.getResources().getDimensionPixelSize(io.intercom.android.R.dimen.abc_action_bar_default_height_material) + 20);
                    toast.show();
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onFailure(Object error) {
        // The default message comes from resources. Only a String error replaces it; other error
        // types keep the default.
        String msg = holder.activity.getString(R.string.cart_valiaton_failed);
        holder.activity.progressLayout.setVisibility(View.GONE);
        if (error != null && error instanceof String) {
            msg = String.valueOf(error);
        }
        holder.activity.showError(msg);
    }
}
