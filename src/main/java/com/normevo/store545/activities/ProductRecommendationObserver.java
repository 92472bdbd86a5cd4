/*
 * RxJava observer that fills a recommendations panel on the product details screen. The panel is
 * the view stored as the integration's details object, and each outcome first hides its panel_pb
 * progress view. A non-empty product list is then shown in a horizontal RecyclerView through
 * ProductListAdapter. An empty or null list, or an error, removes the whole panel from
 * detailsLayout. Exceptions inside these handlers are caught so they do not propagate out of the
 * observer.
 */
package com.normevo.store545.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.adapters.ProductListAdapter;

import java.util.ArrayList;

import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

class ProductRecommendationObserver extends io.reactivex.observers.DisposableObserver<ArrayList<ProductModel>> {

    final ProductDetailsActivity activity;
    final IntegrationsModel model;

    ProductRecommendationObserver(ProductDetailsActivity activity, IntegrationsModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable exception) {
        try {
            // getDetailsObject must hold the inflated panel View; otherwise the cast fails and the
            // empty catch leaves the panel in place.
            View detailsObject = (View) model.getDetailsObject();
            RelativeLayout progressBar = (RelativeLayout) detailsObject.findViewById(R.id.panel_pb);
            progressBar.setVisibility(View.GONE);
            activity.detailsLayout.removeView(detailsObject);
        } catch (Exception e) {

        }
    }

    @Override
    public void onNext(ArrayList<ProductModel> arg0) {
        try {
            View detailsObject = (View) model.getDetailsObject();
            RelativeLayout progressBar = (RelativeLayout) detailsObject.findViewById(R.id.panel_pb);
            progressBar.setVisibility(View.GONE);
            // Null and empty results are handled alike: the panel is removed rather than shown
            // with no products.
            if (arg0 != null && arg0.size() > 0) {
                RelativeLayout prodContainer = (RelativeLayout) detailsObject
                        .findViewById(R.id.panel_products);
                prodContainer.setVisibility(View.VISIBLE);
                RecyclerView recyclerView = (RecyclerView) detailsObject.findViewById(R.id.line_a);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                        activity,
                        RecyclerView.HORIZONTAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                // setHasFixedSize lets the RecyclerView skip re-measuring its own size when the
                // adapter's contents change.
                recyclerView.setHasFixedSize(true);
                // The adapter shares the activity's adapterListener for item events and is
                // labelled with tag_analytics_pdp.
                ProductListAdapter adapter = new ProductListAdapter(
                        activity.getApplicationContext(), arg0,
                        activity.adapterListener,
                        activity.getString(R.string.tag_analytics_pdp));
                recyclerView.setAdapter(adapter);
            } else {
                activity.detailsLayout.removeView(detailsObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
