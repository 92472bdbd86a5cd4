/*
 * Applies bundles from a stream to the product details screen. One bundle can carry several keys,
 * and each is handled in turn. "Description" stores the translated description and redraws it.
 * "OBJECT" refreshes the details and the variant selection. "Title" stores the translated title,
 * updates the title and sets the toolbar title. Subscription, errors and completion are ignored.
 */
package com.normevo.store545.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import plobalapps.android.baselib.utils.AppConfig;

class ProductDetailsBundleObserver implements io.reactivex.Observer<Bundle> {

    final ProductDetailsActivity activity;

    ProductDetailsBundleObserver(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

    }

    @Override
    public void onNext(Bundle b) {
        if (b.containsKey("Description")) {
            activity.product.product_selected_lang_description = b
                    .getString("Description");

            activity.showDescription();
        }
        if (b.containsKey("OBJECT")) {
            activity.updateProductDetails();
            activity.updateVariantSelection();
        }
        if (b.containsKey("Title")) {
            activity.product.product_selected_lang_title = b
                    .getString("Title");
            activity.updateTitle();
            String title = activity.product.getTitle();
            // The translation replaces the product's own title only when multi-language is on, the
            // language call has run and the translation is non-empty. If the chosen title is
            // empty, the activity title is cleared instead of the toolbar title.
            if (AppConfig.Flags.multiLanguage && activity.product.language_api_called
                    && !TextUtils.isEmpty(activity.product.product_selected_lang_title)) {
                title = activity.product.product_selected_lang_title;
            }
            if (!TextUtils.isEmpty(title)) {
                activity.setToolbarTitle(Html.fromHtml(title));
            } else {
                activity.setTitle("");
            }
        }

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }
}
