/*
 * Turns each product in an emitted list into a cart item with quantity one, variant index zero and
 * the first variant's id, then sends it to the parent's fragment through dispatch code 9 together
 * with a tag and a source-page string. All the work happens in onNext, while onError and
 * onComplete have empty bodies. The parent supplies both the strings and the dispatch target.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;

import com.mikelau.croperino.R;

import java.util.ArrayList;

import plobalapps.android.baselib.model.ProductModel;
import plobalapps.android.baselib.model.ShoppingCartItem;
import plobalapps.android.baselib.model.Variant;

// Adds every received product to the cart with its first variant.
class AddToCartSubscriber extends io.reactivex.observers.DisposableObserver<ArrayList<ProductModel>> {
    /**
     * Gives access to the fragment used for string lookups and for dispatching each cart item.
     */
    final ProductListFragment.CartHandler parent;

    AddToCartSubscriber(ProductListFragment.CartHandler parent) {
        this.parent = parent;
    }

    @Override
    public void onNext(ArrayList<ProductModel> productModels) {
        try {
            for (int i = 0; i < productModels.size(); i++) {
                try {
                    ProductModel model = productModels.get(i);
                    ShoppingCartItem cartItem = new ShoppingCartItem();
                    cartItem.setProduct(model);
                    cartItem.setQuantity(1);
                    cartItem.setVariantIndex(0);
                    // Throws when the product has no variants, and the inner catch then skips only
                    // that product so the loop moves on to the next one.
                    cartItem.setVariant_id(((Variant) model.getVariantList().get(0)).getVariants_Id());
                    Bundle bundle = new Bundle();
                    bundle.putString("TAG", parent.fragment.getString(R.string.add));
                    bundle.putString("SOURCE PAGE", parent.fragment.getString(R.string.tag_analytics_cart));
                    bundle.putParcelable(parent.fragment.getString(R.string.cart_item), cartItem);
                    // Each product gets its own bundle, so a list of three products leads to three
                    // dispatch calls with code 9.
                    parent.fragment.dispatch(9, bundle);
                } catch (Exception e) {
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
