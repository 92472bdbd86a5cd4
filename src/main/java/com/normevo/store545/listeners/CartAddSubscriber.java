/*
 * Turns a fetched list of products into cart add requests. For each product it builds a cart item
 * from the product's first variant, with the quantity and custom attributes given at construction,
 * and sends it through the outer cart owner. onError and onComplete do nothing, so a failed fetch
 * adds nothing and reports nothing.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;

    class CartAddSubscriber extends io.reactivex.observers.DisposableObserver<ArrayList<ProductModel>> {
        final int quantity;
        final LinkedHashMap customAttributes;
        final CartAdapter.CartUpdateHandler owner;

        CartAddSubscriber(CartAdapter.CartUpdateHandler cartUpdateHandler, int quantity, LinkedHashMap customAttributes) {
            this.owner = cartUpdateHandler;
            this.quantity = quantity;
            this.customAttributes = customAttributes;
        }

        @Override
        public void onNext(ArrayList<ProductModel> productModels) {
            try {
                // Each product is sent as its own request. A failure on one is logged and skipped,
                // so the rest still go out.
                for (int index = 0; index < productModels.size(); index++) {
                    try {
                        ProductModel productModel = productModels.get(index);
                        ShoppingCartItem item1 = new ShoppingCartItem();
                        item1.setProduct(productModel);
                        item1.setQuantity(quantity);
                        item1.setVariantIndex(0);
                        item1.setAvailableForSale(true);
                        // A product with no variants throws here, and that product is skipped.
                        item1.setVariant_id(productModel.getVariantList().get(0).getVariants_Id());
                        // An empty attribute map leaves the item's attributes unset. A null map
                        // throws, and that product is skipped.
                        if (customAttributes.size() > 0) {
                            item1.setCustomAttributes(customAttributes);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("TAG", owner.outer.getString(R.string.add));
                        bundle.putString("SOURCE PAGE", owner.outer.getString(R.string.tag_analytics_cart));
                        bundle.putParcelable(owner.outer.getString(R.string.cart_item), item1);
                        // This uses the same request code 9 and TAG and SOURCE PAGE keys as the
                        // add branch of QuantitySaveListener.
                        owner.outer.sendCartRequest(9, bundle);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }
