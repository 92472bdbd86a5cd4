/*
 * Receives the result of loading a product integration's content as an RxJava observer. A
 * non-empty result is stored in responses[0] for the link click listener to read, and the loading
 * layout and web view are hidden. On error the layout and web view are hidden too. The placeholder
 * is also shown unless the integration's id appears in the activity's integrationIds.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import io.reactivex.observers.DisposableObserver;
import plobalapps.android.baselib.model.IntegrationsModel;

class ProductWebViewObserver extends DisposableObserver<String>{

    final ProductDetailsActivity activity;
    final RelativeLayout layout;
    final WebView webView;
    final String [] responses;
    final IntegrationsModel model;
    final ProgressBar progressBar;

    ProductWebViewObserver(ProductDetailsActivity activity, RelativeLayout layout, WebView webView, String[] responses, IntegrationsModel model, ProgressBar progressBar) {
        this.activity = activity;
        this.layout = layout;
        this.webView = webView;
        this.responses = responses;
        this.model = model;
        this.progressBar = progressBar;
    }

    @Override
    public void onError(Throwable e) {
        boolean retried = false;
        // A match in integrationIds hides the placeholder. A null or empty list, an empty id, or
        // no match shows it instead. The progress bar is hidden in every case.
        if(activity.integrationIds!=null&&activity.integrationIds.size()>0){
            if(!TextUtils.isEmpty(model.getIntegration_id())){
                if(activity.integrationIds.contains(model.getIntegration_id())){
                    retried = true;
                    activity.placeholderView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
        if(!retried){
            activity.placeholderView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        layout.setVisibility(View.GONE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onNext(String responseData) {
        // Null or empty results are ignored, leaving responses[0] and the views unchanged.
        if(!TextUtils.isEmpty(responseData)){
            layout.setVisibility(View.GONE);
            webView.setVisibility(View.GONE);
            responses[0]=responseData;
        }
    }
}
