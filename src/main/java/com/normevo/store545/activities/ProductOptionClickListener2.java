/*
 * Handles a tap on one option value of a product in the live-streaming adapter. It stores the
 * tapped value, read from the view's tag, at optionIndex in the product's selected_option_list. It
 * then asks the adapter to rebind the option views, pick the matching variant, update the image
 * and refresh the prices, in that order.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import plobalapps.android.baselib.model.ProductModel;

class ProductOptionClickListener2 implements View.OnClickListener {
    private final LiveStreamingActivity.ProductOptionAdapter adapter;
    /**
     * Position of the option this listener sets within selected_option_list.
     */
    private final int optionIndex;
    private final ProductModel product;
    private final ImageView productImage;
    private final TextView priceView;
    private final LinearLayout optionsLayout;
    private final TextView compareAtPriceView;
    private final TextView discountView;

    ProductOptionClickListener2(LiveStreamingActivity.ProductOptionAdapter adapter, int optionIndex, ProductModel product, ImageView productImage, TextView priceView, LinearLayout optionsLayout, TextView compareAtPriceView, TextView discountView) {
        this.adapter = adapter;
        this.optionIndex = optionIndex;
        this.product = product;
        this.productImage = productImage;
        this.priceView = priceView;
        this.optionsLayout = optionsLayout;
        this.compareAtPriceView = compareAtPriceView;
        this.discountView = discountView;
    }

    public void onClick(View view) {
        // Options after the changed one are cleared before the new value is stored
        for (int i = this.optionIndex; i < this.product.selected_option_list.length; i++) {
            this.product.selected_option_list[i] = "";
        }
        // The tag is cast to String, so each option view must carry a String tag. Example: with
        // ["Red", "M", "Cotton"] and optionIndex 1, a tap on a view tagged "L" leaves ["Red", "L",
        // ""].
        this.product.selected_option_list[this.optionIndex] = (String) view.getTag();
        this.adapter.bindOptionViews(this.product, this.productImage, this.priceView, this.optionsLayout, false, this.compareAtPriceView, this.discountView);
        // The image and price updates run after updateSelectedVariant has been given the product
        // with the new selection.
        this.adapter.updateSelectedVariant(this.product);
        this.adapter.updateVariantImage(this.product, this.productImage);
        this.adapter.updatePriceViews(this.product, this.priceView, this.compareAtPriceView, this.discountView);
    }
}
