/*
 * Fills one checkout integration's view with a horizontal product list when its Bundle arrives, or
 * removes that view from the checkout container on error. The view itself comes from the
 * IntegrationsModel's details object. onNext swaps the progress spinner for the content and
 * attaches a ProductListAdapter built from the bundle's list. onSubscribe and onComplete do
 * nothing, so the Disposable is not kept.
 */
package com.normevo.store545.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mikelau.croperino.R;
import com.normevo.store545.adapters.ProductListAdapter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ProductModel;

class CheckoutItemsObserver implements Observer<Bundle> {
    final WebViewFragment2.CheckoutPresenter parent;
    final IntegrationsModel model;
    final WebViewFragment2.CheckoutPresenter.CheckoutViewHolder holder;

    CheckoutItemsObserver(WebViewFragment2.CheckoutPresenter parent, IntegrationsModel model,
                          WebViewFragment2.CheckoutPresenter.CheckoutViewHolder holder) {
        this.parent = parent;
        this.model = model;
        this.holder = holder;
    }

    @Override public void onSubscribe(@NonNull Disposable d) {

    }

    @Override public void onNext(@NonNull Bundle bundle) {
        try {
            // The model's details object is taken to be the inflated View for this integration;
            // any other type throws and is swallowed by the catch below.
            View v = ((View) model.getDetailsObject());
            (v.findViewById(R.id.spinner_progress_content)).setVisibility(View.GONE);
            // The list is read under the key given by the R.string.list resource, so the producer
            // must store it under the same string.
            List<ProductModel> list = bundle.getParcelableArrayList(parent.owner.getString(R.string.list));
            (v.findViewById(R.id.product_list_content)).setVisibility(View.VISIBLE);
            RecyclerView r = v.findViewById(R.id.product_list);
            r.setLayoutManager(new LinearLayoutManager(parent.owner.context, LinearLayoutManager.HORIZONTAL, false));
            r.setHasFixedSize(true);
            ProductListAdapter adapter;
            // The list is cast to ArrayList, as the adapter needs, and is tagged with the model's
            // type and the checkout analytics tag.
            adapter = new ProductListAdapter(parent.owner.context.getApplicationContext(),
                                                    (ArrayList<ProductModel>) list, model.getType(),
                                                    parent.owner.getString(R.string.tag_analytics_checkout)
            );
            r.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    @Override public void onError(@NonNull Throwable e) {
        try {
            View v = ((View) model.getDetailsObject());
            // On failure the whole integration view is removed, so nothing of it stays in the
            // checkout screen.
            holder.container.removeView(v);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override public void onComplete() {

    }
}
