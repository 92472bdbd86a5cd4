/*
 * Consumes one page of customer images as a JSON string from an RxJava stream for the images list
 * fragment. A response whose error field is 0 updates the shared page counters in AppConfig and
 * appends the parsed images to AppConfig.customerImages. It then refreshes the adapter, or shows
 * an end-of-list message when the page is empty. Every path, including errors and completion,
 * hides the progress view and clears the fragment's loading flag.
 */
package com.normevo.store545.listeners;

import android.text.TextUtils;
import android.view.View;

import com.mikelau.croperino.R;

import org.json.JSONArray;
import org.json.JSONObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import plobalapps.android.baselib.utils.AppConfig;
import plobalapps.android.baselib.model.CustomerImageModel;

class ImagesResponseObserver implements Observer<String> {
    final ImagesListFragment fragment;

    ImagesResponseObserver(ImagesListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(String response) {
        this.fragment.progressView.setVisibility(View.GONE);
        try {
            fragment.isLoading = false;
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                // Only an error value of exactly 0 counts as success. A missing error key or any
                // other value leaves the list and counters untouched.
                if (jsonObject.has("error") && (jsonObject.getInt("error") == 0)) {
                    JSONObject dataObject = jsonObject.getJSONObject("data");
                    JSONArray imagesArray = dataObject.getJSONArray("images");
                    AppConfig.totalPages = dataObject.getInt("totalPages");
                    // The page counter advances once per successful response, before any image is
                    // parsed, even when the page turns out to be empty.
                    AppConfig.currentPage++;
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < imagesArray.length(); i++) {
                        JSONObject imageObject = imagesArray.getJSONObject(i);
                        CustomerImageModel imageModel = fragment.parseImage(imageObject);
                        // Images the fragment cannot parse come back null and are skipped.
                        if (imageModel != null) {
                            AppConfig.customerImages.add(imageModel);
                        }
                    }
                    // An empty images array is treated as the end of the list.
                    if (imagesArray.length() == 0) {
                        fragment.messageText.setText(R.string.popular_product_end_error);
                        fragment.messageText.setVisibility(View.VISIBLE);
                        fragment.messageText.setText(fragment.getString(R.string.no_more_images));
                    } else {
                        fragment.imageAdapter.notifyDataSetChanged();
                    }

                }
            }
        } catch (Exception e) {
            // A malformed response lands here, and this path also hides the footer view, which the
            // success path leaves alone.
            this.fragment.progressView.setVisibility(View.GONE);
            this.fragment.isLoading = false;
            this.fragment.footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Throwable e) {
        try {
            this.fragment.progressView.setVisibility(View.GONE);
            this.fragment.isLoading = false;
            this.fragment.footerView.setVisibility(View.GONE);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onComplete() {
        this.fragment.progressView.setVisibility(View.GONE);
        this.fragment.isLoading = false;
        this.fragment.footerView.setVisibility(View.GONE);
    }
}
