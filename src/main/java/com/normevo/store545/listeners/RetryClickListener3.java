/*
 * Retry button handler for the images grid. Offline, it only shows the no-internet toast. Online,
 * it hides the progress bar; then, with no customer images, it shows the empty view and calls
 * loadPage with page_call, and otherwise it calls loadProducts.
 */
package com.normevo.store545.listeners;

import android.view.View;

import com.mikelau.croperino.R;

import plobalapps.android.baselib.utils.AppConfig;

class RetryClickListener3 implements View.OnClickListener {
    final ImagesGridFragment page;

    RetryClickListener3(ImagesGridFragment imagesGridFragment) {
        this.page = imagesGridFragment;
    }

    @Override
    public void onClick(View view) {
        if (page.networkHelper.isConnected()) {
            page.progressBar.setVisibility(View.GONE);
            if (AppConfig.customerImages.size() == 0) {
                page.emptyView.setVisibility(View.VISIBLE);
                page.recyclerView.setVisibility(View.GONE);
                page.loadPage("page_call");
                return;
            }
            page.loadProducts();
            return;
        }
        page.showToast(page.getString(R.string.internet_unavailble));
    }
}
