/*
 * Loads customer images page by page into the images grid fragment. Parsed images are added to the
 * shared AppConfig.customerImages list. AppConfig.totalPages and AppConfig.currentPage track
 * paging across requests. The loadType given at construction decides whether the grid's adapter is
 * just notified of new items or the grid is built again. Each subscription is stored in the
 * fragment's disposables, and all three end paths clear the fragment's isLoading flag and hide its
 * spinners.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import plobalapps.android.baselib.model.CustomerImageModel;
import plobalapps.android.baselib.utils.AppConfig;

class CustomerImagesObserver implements io.reactivex.Observer<String> {
    final String loadType;
    final ImagesGridFragment fragment;

    CustomerImagesObserver(ImagesGridFragment fragment, String loadType) {
        this.fragment = fragment;
        this.loadType = loadType;
    }

    @Override
    public void onComplete() {
        this.fragment.isLoading = false;
        this.fragment.progressBar.setVisibility(View.GONE);
        // A visibility of 0 is View.VISIBLE, so the load-more spinner is hidden only when a
        // page-scroll load had shown it.
        if(this.fragment.loadMoreProgress.getVisibility() == 0) {
            this.fragment.loadMoreProgress.setVisibility(View.GONE);
        }

    }

    @Override
    public void onError(Throwable e) {
        try {
            this.fragment.isLoading = false;
            this.fragment.progressBar.setVisibility(View.GONE);
            // The empty view appears only when no images have been collected so far; earlier pages
            // stay on screen after a failed later page.
            if(AppConfig.customerImages.size() == 0) {
                this.fragment.emptyView.setVisibility(View.VISIBLE);
            }

            if(this.fragment.loadMoreProgress.getVisibility() == 0) {
                this.fragment.loadMoreProgress.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
            // the views may already be gone
        }

    }

    @Override
    public void onNext(String response) {
        // Responses that arrive after the fragment is detached are dropped, because its views and
        // resources are not available then.
        if(this.fragment.isAdded()) {
            this.fragment.isLoading = false;
            this.fragment.progressBar.setVisibility(View.GONE);

            try {
                if(!TextUtils.isEmpty(response)) {
                    JSONObject json = new JSONObject(response);
                    // Only an "error" field equal to 0 counts as success; a missing field or any
                    // other value leaves the collected images unchanged.
                    if(json.has("error") && json.getInt("error") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        JSONArray images = data.getJSONArray("images");
                        // totalPages is updated only when the response includes it, so a page
                        // without it keeps the previous count.
                        if(data.has("totalPages")) {
                            AppConfig.totalPages = data.getInt("totalPages");
                        }

                        for(int i = 0; i < images.length(); ++i) {
                            JSONObject imageJson = images.getJSONObject(i);
                            // Entries that parseCustomerImage returns as null are skipped, so the
                            // list holds only parsed images.
                            CustomerImageModel image = this.fragment.parseCustomerImage(imageJson);
                            if(image != null) {
                                AppConfig.customerImages.add(image);
                            }
                        }

                        // The check covers the whole accumulated list, so a later page with no
                        // images still advances the page while earlier images exist.
                        if(AppConfig.customerImages.size() > 0) {
                            this.fragment.emptyView.setVisibility(View.GONE);
                            this.fragment.imagesGrid.setVisibility(View.VISIBLE);
                            // Advancing after each page with images means the next request asks
                            // for the following page, for example 1 to 2 after the first batch.
                            AppConfig.currentPage++;
                            // A "page_scroll" load appends to images already shown, so notifying
                            // the adapter is enough; other load types go through showImages.
                            if(this.loadType.equalsIgnoreCase("page_scroll")) {
                                this.fragment.adapter.notifyDataSetChanged();
                            } else {
                                this.fragment.showImages();
                            }
                        } else {
                            // With nothing collected, paging resets to page 1 so the next load
                            // starts over.
                            AppConfig.currentPage = 1;
                            this.fragment.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } catch (Exception e) {
                this.fragment.isLoading = false;
                this.fragment.progressBar.setVisibility(View.GONE);
                if(this.fragment.loadMoreProgress.getVisibility() == 0) {
                    this.fragment.loadMoreProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
        // Keeping the disposable lets the fragment cancel the request, for instance when its view
        // is torn down.
        this.fragment.disposables.add(disposable);
    }
}
