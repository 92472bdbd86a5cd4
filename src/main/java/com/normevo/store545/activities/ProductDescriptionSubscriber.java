/*
 * Receives the HTML produced for one product integration and decides where it goes. Non-empty
 * content first records the integration in observedIntegrations if it has observers. The content
 * is then rendered in the WebView when the display type is empty or "inline"; otherwise it is
 * stored in resultHolder[0]. Empty content and errors hide the progress bar and WebView, and set
 * the activity's integrationLayout according to whether the integration's id appears in
 * integrationIds.
 */
package com.normevo.store545.activities;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import plobalapps.android.baselib.model.IntegrationsModel;
import plobalapps.android.baselib.model.ObserverModel;

class ProductDescriptionSubscriber extends io.reactivex.observers.DisposableObserver<String> {
    private final ProductDetailsActivity activity;
    private final IntegrationsModel integration;
    private final String displayType;
    /**
     * One-element array shared with the creator, so a non-inline result can be read back after
     * onNext has run.
     */
    private final String[] resultHolder;
    private final WebView webView;
    private final RelativeLayout loaderLayout;
    private final ProgressBar progressBar;

    ProductDescriptionSubscriber(ProductDetailsActivity activity, IntegrationsModel integration, String displayType, String[] resultHolder, WebView webView, RelativeLayout loaderLayout, ProgressBar progressBar) {
        this.activity = activity;
        this.integration = integration;
        this.displayType = displayType;
        this.resultHolder = resultHolder;
        this.webView = webView;
        this.loaderLayout = loaderLayout;
        this.progressBar = progressBar;
    }

    public void onError(Throwable th) {
        boolean handled = false;
        // The integration counts as listed only when integrationIds is non-null and non-empty, the
        // integration id is non-empty, and the list contains it. A listed id hides the integration
        // layout here; any other case shows it in the next block.
        if (!(this.activity.integrationIds == null || this.activity.integrationIds.size() <= 0 || TextUtils.isEmpty(this.integration.getIntegration_id()) || !this.activity.integrationIds.contains(this.integration.getIntegration_id()))) {
            this.activity.integrationLayout.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            handled = true;
        }
        if (!handled) {
            this.activity.integrationLayout.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
        }
        // The loader and WebView are hidden in every error case.
        this.loaderLayout.setVisibility(View.GONE);
        this.webView.setVisibility(View.GONE);
    }

    public void onNext(String str) {
        if (!TextUtils.isEmpty(str)) {
            ArrayList<ObserverModel> observerModelArrayList = this.integration.getObserverModelArrayList();
            // Only integrations with at least one observer are recorded.
            if (observerModelArrayList != null && observerModelArrayList.size() > 0) {
                this.activity.observedIntegrations.add(this.integration);
            }
            // Non-inline content is handed back through the holder instead of being rendered
            if (!TextUtils.isEmpty(this.displayType) && !this.displayType.equalsIgnoreCase("inline")) {
                this.resultHolder[0] = str;
            } else {
                // The integration value serves as the base URL, so relative links in the HTML
                // resolve against it.
                this.webView.loadDataWithBaseURL(this.integration.getValue(), str, "text/html; charset=UTF-8", (String) null, (String) null);
            }
        } else {
            // With empty content, a listed integration id shows the layout and hides the loader.
            // For an unlisted id, both are left as they were.
            if (!(this.activity.integrationIds == null || this.activity.integrationIds.size() <= 0 || TextUtils.isEmpty(this.integration.getIntegration_id()) || !this.activity.integrationIds.contains(this.integration.getIntegration_id()))) {
                this.activity.integrationLayout.setVisibility(View.VISIBLE);
                this.loaderLayout.setVisibility(View.GONE);
            }
            this.progressBar.setVisibility(View.GONE);
            this.webView.setVisibility(View.GONE);
        }
    }

    public void onComplete() {
    }
}
