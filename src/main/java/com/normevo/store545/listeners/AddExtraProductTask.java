/*
 * Runnable that reads a JSON action payload and hands the cart controller either a new one-line
 * cart item or null. The payload is acted on only when action is non-empty, cta_type is
 * place_order and type is present; any other payload leaves the cart untouched. Each path that
 * reaches the controller calls beginUpdate before addExtraProduct, and JSON errors are logged
 * instead of thrown.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

//Check whether a extra product needs to be added to the cart
class AddExtraProductTask implements Runnable {
    final CartAdapter.CartUpdateHandler outer;
    final String action;
    final JSONObject payload;

    AddExtraProductTask(CartAdapter.CartUpdateHandler handler, String action, JSONObject payload) {
        this.outer = handler;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty((CharSequence) this.action)) {
            try {
                // Negated test, so the body runs only when cta_type exists and equals place_order
                // and type exists.
                if (!(this.payload.isNull("cta_type") || !this.payload.getString("cta_type").equals("place_order") || this.payload.isNull("type"))) {
                    if (this.payload.getString("type").equals("add_extra_product")) {
                        String variantId = this.payload.isNull("variant_id") ?
                                "" : this.payload.getString("variant_id");
                        String productId = this.payload.isNull("product_id") ?
                                "" : this.payload.getString("product_id");

                        // Without a variant id no item can be built, so the controller still gets
                        // an update, but with null.
                        if (!TextUtils.isEmpty((CharSequence) variantId)) {
                            ShoppingCartItem shoppingCartItem = new ShoppingCartItem();
                            shoppingCartItem.setVariant_id(variantId);

                            ProductModel product = new ProductModel();
                            product.setProduct_id(productId);

                            // Quantity defaults to 1 when absent; for example a payload with only
                            // variant_id "v" yields one unit with an empty product id.
                            int quantity = this.payload.isNull("quantity") ? 1 : this.payload.getInt("quantity");
                            shoppingCartItem.setProduct(product);
                            shoppingCartItem.setQuantity(quantity);

                            this.outer.controller.beginUpdate();
                            this.outer.controller.addExtraProduct(shoppingCartItem);
                            return;
                        }
                        this.outer.controller.beginUpdate();
                        this.outer.controller.addExtraProduct(null);
                        return;
                    }
                    // A place_order payload of any other type also ends the update with null.
                    this.outer.controller.beginUpdate();
                    this.outer.controller.addExtraProduct(null);
                }
            } catch (Exception exception) {
                Log.e("AddExtraProductTask", "Could not add extra product", exception);
            }
        }
    }
}
